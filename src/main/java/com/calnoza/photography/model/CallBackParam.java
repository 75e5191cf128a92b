package com.calnoza.photography.model;

import com.google.gson.Gson;

/**
 * Answer handed back to a web page's callback function. toString gives the JSON object literal that
 * JsBridge puts into javascript:fn(...).
 */
public class CallBackParam {

    private String data;

    public CallBackParam() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Gson omits null fields by default: data "ok" gives {"data":"ok"}, null data gives {}.
        return new Gson().toJson(this);
    }
}
