/*
 * Stand-in for the NIM demo's CustomAttachment (the customised NIM UIKit is not served by any
 * registry): a custom message attachment with a type id and JSON data. toJson writes the form that
 * CustomAttachParser reads: {"msg":{"type":...,"data":{...}}}.
 */
package com.netease.nim.uikit.custom;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    private int customType;

    public CustomAttachment(int customType) {
        this.customType = customType;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    /** Reads the "data" object of a received attachment. */
    public void fromJson(JSONObject data) {
        parseData(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject msg = new JSONObject();
        msg.put("type", customType);
        JSONObject data = packData();
        if (data != null) {
            msg.put("data", data);
        }
        JSONObject all = new JSONObject();
        all.put("msg", msg);
        return all.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
