package com.calnoza.photography.activities;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.androidannotations.annotations.EActivity;

/**
 * One-to-one chat (the producer's customer-service account or a recent contact). Callers open it
 * through the two inherited static start forms, passing MyChatActivity_.class.
 */
@EActivity
public class MyChatActivity extends P2PMessageActivity {
}
