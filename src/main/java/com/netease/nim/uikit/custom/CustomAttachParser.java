/*
 * Turns custom message JSON into attachment objects and builds that JSON. parse accepts type and
 * data either nested under msg, as packData writes them, or at the top level; codes 10001 and
 * 10002 become OrderAttachment and any other code becomes DefaultCustomAttachment.
 */
package com.netease.nim.uikit.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    private static final String MSG = "msg";

    @Override
    public MsgAttachment parse(String json) {
        // Any exception leaves the result as it stands: null if parsing or the type read fails,
        // such as a missing type unboxing null, but the created attachment if fromJson fails.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            JSONObject msg = object.getJSONObject(MSG);


            int type;
            JSONObject data;
            if (msg != null){
                type = msg.getInteger(KEY_TYPE);
                data = msg.getJSONObject(KEY_DATA);
            }else{
                type = object.getInteger(KEY_TYPE);
                data = object.getJSONObject(KEY_DATA);
            }
            switch (type) {
                case CustomAttachmentType.Compensation:
                case CustomAttachmentType.OrderAdd:

                    attachment = new OrderAttachment(type);
                    attachment.setCustomType(type);
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            attachment.fromJson(data);
        } catch (Exception e) {

        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject jsonObectAll = new JSONObject();
        JSONObject jsonObect = new JSONObject();
        // Type 10001 with data holding price 99 gives msg containing type 10001 and that data;
        // with null data the data key is left out.
        jsonObect.put(KEY_TYPE, type);
        if (data != null) {
            jsonObect.put(KEY_DATA, data);
        }
        jsonObectAll.put(MSG, jsonObect);
        return jsonObectAll.toJSONString();
    }
}
