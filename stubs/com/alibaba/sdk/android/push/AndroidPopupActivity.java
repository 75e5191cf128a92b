/*
 * Stand-in for Alibaba push's AndroidPopupActivity (Alibaba push is not served by any registry):
 * the screen a tapped push notice opens. There is no push service here; the notice is read from
 * the intent's extras ("title", "summary", every other string extra as the extra map) and handed
 * to onSysNoticeOpened.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> ext = new HashMap<>();
        String title = null;
        String summary = null;
        if (extras != null) {
            title = extras.getString(KEY_TITLE);
            summary = extras.getString(KEY_SUMMARY);
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!KEY_TITLE.equals(key) && !KEY_SUMMARY.equals(key) && value instanceof String) {
                    ext.put(key, (String) value);
                }
            }
        }
        onSysNoticeOpened(title, summary, ext);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> ext);
}
