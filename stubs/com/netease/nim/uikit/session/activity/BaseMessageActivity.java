/*
 * Part of the NIM UIKit stand-in (the customised NIM UIKit is not served by any registry): the
 * chat screen shared by team and one-to-one sessions: a title bar (nim_message_activity) over a
 * MessageFragment.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public abstract class BaseMessageActivity extends AppCompatActivity {

    static final String EXTRA_SESSION_ID = "sessionId";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DRAFT = "draft";
    private static final String FRAGMENT_TAG = "message_fragment";

    /** The NIM account (one-to-one) or team id (team) of the session. */
    protected String sessionId;

    private MessageFragment fragment;

    protected abstract SessionTypeEnum getSessionType();

    /** The title bar's text: the title the screen was started with, else the session id. */
    protected String getTitleText() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title != null ? title : sessionId;
    }

    /** Lets a session type set up its own title bar buttons. */
    protected void initTitleBar(View root) {
    }

    public MessageFragment getFragment() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);

        View root = getLayoutInflater().inflate(R.layout.nim_message_activity, null);
        ((TextView) root.findViewById(R.id.nim_title_text)).setText(getTitleText());
        root.findViewById(R.id.nim_title_back).setOnClickListener(v -> finish());
        initTitleBar(root);

        fragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        boolean added = fragment != null;
        if (!added) {
            fragment = MessageFragment.newInstance(sessionId, getSessionType());
            String draft = getIntent().getStringExtra(EXTRA_DRAFT);
            if (draft != null) {
                fragment.getInputPanel().setMessageText(draft);
            }
        }
        setContentView(root);
        if (!added) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nim_message_fragment_container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /** The intent that opens the session in the given activity class. */
    static Intent intent(Context context, String sessionId, String title, String draft, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DRAFT, draft);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
