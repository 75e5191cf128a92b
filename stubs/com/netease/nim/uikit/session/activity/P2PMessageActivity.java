/*
 * Stand-in for the customised NIM UIKit's P2PMessageActivity (not served by any registry): the chat
 * of a one-to-one session. A customer-service session is titled as such when no title is given.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class P2PMessageActivity extends BaseMessageActivity {

    private static final String EXTRA_CUSTOMER_SERVICE = "customerService";

    /** Opens the session with account in cls (a P2PMessageActivity); title and draft may be null. */
    public static void start(Context context, String account, String title, String draft,
                             Class<? extends Activity> cls) {
        start(context, account, false, title, draft, cls);
    }

    /** As above; customerService marks a chat with the app's customer service. */
    public static void start(Context context, String account, boolean customerService, String title, String draft,
                             Class<? extends Activity> cls) {
        Intent intent = intent(context, account, title, draft, cls);
        intent.putExtra(EXTRA_CUSTOMER_SERVICE, customerService);
        context.startActivity(intent);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    protected String getTitleText() {
        if (getIntent().getStringExtra(EXTRA_TITLE) == null && getIntent().getBooleanExtra(EXTRA_CUSTOMER_SERVICE, false)) {
            return getString(R.string.nim_customer_service);
        }
        return super.getTitleText();
    }
}
