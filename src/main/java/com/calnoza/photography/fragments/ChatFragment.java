/*
 * Recent-contacts chat page. On view creation it fills the activity-notice row, which is visible
 * only when a user id is set, picks the title bar top margin from the device model, registers on
 * the Otto bus for login and logout strings, sets the messaging service's chatting account to
 * "all", and embeds a RecentContactsFragment child with a callback. The callback passes unread
 * counts to MainActivity, and it opens team sessions through the permission dispatcher so
 * RECORD_AUDIO is checked first. Logout clears the child list and login reuses it, and onDestroy
 * undoes the bus registration and the chatting account.
 */
package com.calnoza.photography.fragments;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.ActivityListActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MyTeamActivity_;
import com.calnoza.photography.customview.SimpleFilmPopupWindow;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.tools.AndroidTool;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.netease.nim.uikit.recent.RecentContactsCallback;
import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 最近联系人列表页面
 */
@EFragment(R.layout.fragment_chat)
@RuntimePermissions
public class ChatFragment extends BaseFragment {

    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    ImageView img_head, img_msg_status;
    @ViewById
    TextView tv_nickname, tv_message;
    @ViewById
    LinearLayout ll_notice;
    @Bean
    OttoBus ottoBus;
    @Bean
    SimpleFilmPopupWindow simpleFilmPopupWindow;

    /**
     * Assigned in setFragment and kept across logout and login, which only clear or reuse its
     * contents.
     */
    RecentContactsFragment recentContactsFragment;

    @AfterViews
    void afterView() {
        img_msg_status.setVisibility(View.GONE);
        // A user id above 0 counts as logged in.
        ll_notice.setVisibility(pre.userId().get() > 0 ? View.VISIBLE : View.GONE);
        img_head.setImageResource(R.mipmap.activity_notice);
        tv_nickname.setText(R.string.activity_notice);
        // Default prompt, replaced below by the banner description when a banner index is set.
        tv_message.setText("精彩活动，等你来！");

        // An index of -1 means no banner is selected; otherwise the entry at that index is read as
        // an ActivityBanner.
        if (app.getIndex() > -1)
            tv_message.setText(((ActivityBanner) app.getActivityBanners().get(app.getIndex())).getDescription());

        // These two model values get a 100 top margin and every other device gets 30; the cast
        // requires the title bar's parent to be a LinearLayout.
        if ("FS8016".equalsIgnoreCase(android.os.Build.MODEL) || "FS8010".equalsIgnoreCase(android.os.Build.MODEL))
            ((LinearLayout.LayoutParams) myTitleBar.getLayoutParams()).setMargins(0, 100, 0, 0);
        else
            ((LinearLayout.LayoutParams) myTitleBar.getLayoutParams()).setMargins(0, 30, 0, 0);


        ottoBus.register(this);

        // Reset to MSG_CHATTING_ACCOUNT_NONE in onDestroy.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

        setFragment();
    }

    private void setFragment() {
        // fragment
        recentContactsFragment = (RecentContactsFragment) getChildFragmentManager().findFragmentById(R.id.recent_contacts_fragment);
        // A child already held by the child fragment manager, for example one restored after
        // re-creation, is reused and only gets the callback again.
        if (recentContactsFragment != null) {
            setListener();
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A new child is added only when none is in the container yet; the tag comes from
        // toString, so it differs for every instance.
        recentContactsFragment = new RecentContactsFragment();
        // The callback is attached before the commit, so the child has it from its first load.
        setListener();

        fragmentTransaction.add(R.id.recent_contacts_fragment, recentContactsFragment, recentContactsFragment.toString()).commit();
    }

    @Click
    void ll_notice() {
        ActivityListActivity_.intent(this).start();
    }

    /**
     * The dispatcher calls this only once RECORD_AUDIO is held; it opens the team screen for the
     * contact's id.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void checkPermissions(RecentContact recent) {
        MyTeamActivity_.start(getActivity(), recent.getContactId(), null, null, null, MyTeamActivity_.class);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onPermissionDenied() {
        AndroidTool.showToast(this, R.string.Recording_without_permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to the dispatcher, which then runs the pending team open or shows the
        // denial toast.
        ChatFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        ottoBus.unregister(this);

        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

        super.onDestroy();
    }

    @Subscribe
    public void loginOrLogout(String tag) {
        if ("com.leo.logout".equals(tag)) {
            ll_notice.setVisibility(View.GONE);

            // Logout empties the list, marks messages as not loaded, and turns reuse off.
            recentContactsFragment.clearData();
            recentContactsFragment.setMsgLoaded(false);
            recentContactsFragment.reuse(false);
        } else if ("com.leo.login".equals(tag)) {
            ll_notice.setVisibility(View.VISIBLE);

            recentContactsFragment.reuse(true);
            // After reuse is turned back on, the callback is attached again.
            setListener();
        }
    }

    private void setListener() {
        recentContactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ((MainActivity) getActivity()).setCount(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only team sessions react to a tap; taps on other session types are ignored.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    ChatFragmentPermissionsDispatcher.checkPermissionsWithCheck(ChatFragment.this, recent);
                }
            }

            @Override
            public String getDigestOfAttachment(MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }
}
