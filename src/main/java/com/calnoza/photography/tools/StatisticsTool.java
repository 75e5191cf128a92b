/*
 * Static wrappers over the StatService analytics library for custom events with or without one
 * value, a custom user id that is also reported as a user property, and resume and pause tracking.
 */
package com.calnoza.photography.tools;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTool {

    public static void onEvent(Context context, String key,String value){
        Properties prop = new Properties();
        // This overload always stores its value under the same fixed property key.
        prop.setProperty("参数", value);
        StatService.trackCustomKVEvent(context, key, prop);
    }

    public static void onEvent(Context context, String key){
        StatService.trackCustomKVEvent(context, key, null);
    }

    public static void setCustomUserId(Context context,String customUid){
        // The id is set before the property report, so it stays set even if building the JSON
        // fails and only the stack trace is printed.
        StatConfig.setCustomUserId(context, customUid);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", customUid);
            StatService.reportCustomProperty(context, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Context context){
        StatService.onResume(context);
    }

    public static void onPause(Context context){
        StatService.onPause(context);
    }

}
