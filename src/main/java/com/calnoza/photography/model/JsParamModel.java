/*
 * Holds the values a web page may pass to a native call: a video address, a background image
 * address and some text. None of them is required, and any the page leaves out stays null.
 */
package com.calnoza.photography.model;

/**
 * Parameters a web page passes to a native call through JsBridge.
 */
public class JsParamModel {

    private String videoUrl;
    private String bgImageUrl;
    private String text;

    public JsParamModel() {
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
