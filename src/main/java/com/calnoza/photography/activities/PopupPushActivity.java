/*
 * Opening a system notification through the push popup activity does nothing here; title, summary
 * and extra map are ignored.
 */
package com.calnoza.photography.activities;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> ext) {
    }
}
