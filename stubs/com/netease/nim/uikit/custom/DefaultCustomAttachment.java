/*
 * Stand-in for the NIM demo's DefaultCustomAttachment (the customised NIM UIKit is not served by
 * any registry): a custom attachment of a type the app does not know; its data is kept as it came.
 */
package com.netease.nim.uikit.custom;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private JSONObject data;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
