/*
 * Stand-in for Tencent MTA's StatService (MTA is not served by any registry). Nothing is sent
 * anywhere: each event, property report and page session is written to the log.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Properties;

public class StatService {

    static final String TAG = "StatService";

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.d(TAG, "event " + eventId + (properties == null ? "" : " " + properties));
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.d(TAG, "property " + properties);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }
}
