/*
 * Stand-in for Meiqia's MQIntentBuilder (the Meiqia customer-service SDK is not served by any
 * registry): builds the intent of the stand-in conversation screen, which has no service behind it.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Context context;
    private String customizedId;
    private HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    /** The app's own id for the customer. */
    public MQIntentBuilder setCustomizedId(String customizedId) {
        this.customizedId = customizedId;
        return this;
    }

    /** What the customer-service side is shown about the customer (name, avatar, tel...). */
    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        intent.putExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, clientInfo);
        return intent;
    }
}
