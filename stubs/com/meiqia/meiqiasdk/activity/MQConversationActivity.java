/*
 * Stand-in for Meiqia's conversation screen (the Meiqia customer-service SDK is not served by any
 * registry). There is no customer-service service here: the screen says so and shows who asked.
 * It needs an <activity> entry in the app's manifest.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public class MQConversationActivity extends Activity {

    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("在线客服暂不可用");
        String customizedId = getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID);
        if (customizedId != null) {
            text.append('\n').append(customizedId);
        }
        Map<?, ?> clientInfo = (Map<?, ?>) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (clientInfo != null && clientInfo.get("name") != null) {
            text.append('\n').append(clientInfo.get("name"));
        }
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(text);
        setContentView(message);
    }
}
