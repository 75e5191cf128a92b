/*
 * Stand-in for the customised NIM UIKit's TeamMessageActivity (not served by any registry): the
 * chat of a team session. Its title bar has two buttons for the app: txt_right calls
 * onClick(sessionId), the materials button calls toMaterialManager(); the app's subclass decides
 * what they do.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class TeamMessageActivity extends BaseMessageActivity {

    /** The right-hand button of the title bar. */
    protected TextView txt_right;

    /**
     * Opens the team session tid in cls (a TeamMessageActivity); title and draft (pre-filled input)
     * may be null, and extras, if any, are added to the intent.
     */
    public static void start(Context context, String tid, String title, String draft, Bundle extras,
                             Class<? extends Activity> cls) {
        Intent intent = intent(context, tid, title, draft, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected SessionTypeEnum getSessionType() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected void initTitleBar(View root) {
        txt_right = (TextView) root.findViewById(R.id.txt_right);
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setOnClickListener(v -> onClick(sessionId));
        View materials = root.findViewById(R.id.nim_title_materials);
        materials.setVisibility(View.VISIBLE);
        materials.setOnClickListener(v -> toMaterialManager());
    }

    /** A click on txt_right. */
    public void onClick(String sessionId) {
    }

    /** A click on the materials button. */
    public void toMaterialManager() {
    }
}
