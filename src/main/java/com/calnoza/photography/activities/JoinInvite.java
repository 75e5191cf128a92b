/*
 * Screen that only inflates the join_invite layout; afterView adds nothing.
 */
package com.calnoza.photography.activities;

import com.calnoza.photography.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.join_invite)
public class JoinInvite extends BaseActivity {
    @Override
    protected void afterView() {
    }
}
