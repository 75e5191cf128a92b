/*
 * Fragment that extends the recent-contacts list with a system-notice row, a login button and a
 * toolbar that fades in with scrolling. It also reacts to login, logout and refresh actions sent
 * over the Otto bus. afterView sets up the REST error handler, the bus registration and the
 * listeners. refreshData() reads the latest notice and unread count for the stored user id from
 * SystemNoticeDao and writes them into the row's views. Tapping a contact goes through
 * checkPermissions, which a subclass can intercept before a one-to-one chat is opened.
 */
package com.calnoza.photography.fragments;

import android.Manifest;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MyChatActivity_;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.activities.SystemNoticeActivity_;
import com.calnoza.photography.dao.SystemNoticeDao;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.StatisticsTool;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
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
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@EFragment(value = R.layout.fragment_notification, forceLayoutInjection = true)
@RuntimePermissions
public class NotificationFragment extends RecentContactsFragment{
    @ViewById
    ImageView img_head,img_msg_status;
    @ViewById
    NestedScrollView nsc;
    @ViewById
    TextView tv_nickname, tv_message, tv_date_time, title;
    @ViewById
    LinearLayout ll_notice;
    @ViewById
    View view_dot;
    @ViewById
    FrameLayout fl_title;
    @ViewById
    FrameLayout toolbar;
    @ViewById
    View emptyBg;
    @Pref
    MyPrefs_ pre;
    @Bean
    OttoBus ottoBus;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    SystemNoticeDao systemNoticeDao;

    @AfterViews
    void afterView(){
        // The error handler is attached before any request can be made through myRestClient.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Paired with the unregister in onDestroy; bus posts reach refreshData(String) only
        // between the two.
        ottoBus.register(this);

        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        setListener();
    }
    @Click
    void btn_login(){
        // Request code 4329 must match the one handled by onLoginResult.
        SuggestLoginActivity_.intent(NotificationFragment.this).startForResult(4329);
    }

    @OnActivityResult(4329)
    void onLoginResult(int result) {
        // Only result code 1234 triggers a reload, through the same path as the "com.leo.login"
        // bus action.
        if (1234==result) {
            refreshData("com.leo.login");
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // emptyBg is null-checked before use; it is hidden when the stored userId is above 0 and
        // shown otherwise.
        if (emptyBg != null)
            emptyBg.setVisibility(pre.userId().get() > 0 ? View.GONE : View.VISIBLE);
    }
    @Click
    void ll_notice(){
        StatisticsTool.onEvent(getActivity(),"NPSystemMessageClickCount");
        SystemNoticeActivity_.intent(NotificationFragment.this).start();
    }
    private void setListener(){
        // Of these callbacks, only onItemClick does any work.
        setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {

                StatisticsTool.onEvent(getActivity(),"NPChatClickCount");
                // Goes through checkPermissions so that an override of it can request RECORD_AUDIO
                // before the chat opens.
                checkPermissions(recent);
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }
            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });

        nsc.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Alpha is the scroll distance over the title bar height. With a 200 px fl_title,
            // scrollY 50 gives alpha 0.25 and the title stays hidden. A scrollY of 200 or more
            // makes the toolbar fully opaque and shows the title.
            float alpha=(float)scrollY/(float)fl_title.getHeight();
            if (scrollY>=fl_title.getHeight()){
                title.setVisibility(View.VISIBLE);
                toolbar.setAlpha(1);
            }else {
                toolbar.setAlpha(alpha);
                title.setVisibility(View.GONE);
            }
        });
    }
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void checkPermissions(RecentContact recent) {
        // Team sessions fall through with no action; only P2P sessions open MyChatActivity_ for
        // the contact id.
        if (recent.getSessionType() == SessionTypeEnum.Team) {

        } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
            MyChatActivity_.start(getActivity(), recent.getContactId(), null,null,MyChatActivity_.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        // Reloads the system-notice row whenever the fragment becomes shown; hiding it does
        // nothing.
        if (!hidden)
            refreshData();
    }
    @Subscribe
    public void refreshData(String action){
        // Three action strings are handled and any other is ignored. The refresh and logout
        // branches cast getActivity() to MainActivity, so the fragment must be hosted there. Login
        // also requests messages again, and logout clears the list and marks messages as not
        // loaded.
        if ("refresh_data_notification".equals(action)) {
            ((MainActivity) getActivity()).initMessageCount();
            refreshData();
        }else if ("com.leo.login".equals(action)) {
            //已登录，重新加载"会话列表"
            requestMessages(true);
            refreshData();
        }else if ("com.leo.logout".equals(action)) {
            //已登出，清空"会话列表"
            ((MainActivity) getActivity()).initMessageCount();
            clearData();
            setMsgLoaded(false);
        }
    }

    private void refreshData(){
        // Both queries use the stored userId. The notice's send time and title are shown, the dot
        // appears only when the unread count is above 0, and the row appears only when userId is
        // above 0.
        SystemNotice systemNotice=systemNoticeDao.getLastData(pre.userId().get());
        int count=systemNoticeDao.getUnReadCount(pre.userId().get());
        view_dot.setVisibility(count>0?View.VISIBLE:View.GONE);
        tv_date_time.setText(TimeUtil.getTimeShowString(systemNotice.getSendTime(), true));
        img_msg_status.setVisibility(View.GONE);
        ll_notice.setVisibility(pre.userId().get()>0?View.VISIBLE:View.GONE);
        img_head.setImageResource(R.drawable.ic_system_notice);
        tv_nickname.setText(R.string.system_notice);
        tv_message.setText(systemNotice.getTitle());
    }
    protected String unreadCountShowRule(int unreadCount) {
        // Caps the shown number at 99: 5 gives "5", 150 gives "99".
        unreadCount = Math.min(unreadCount, 99);
        return String.valueOf(unreadCount);
    }
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no bus post reaches the fragment while it is
        // torn down.
        ottoBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        setOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnResume();
    }
    public void setOnPause(){
        // Inside this check isVisible() is true, so onHiddenChanged receives true and does not
        // reload.
        if (isVisible()){
            onHiddenChanged(isVisible());
        }
    }

    public void setOnResume(){
        // A visible fragment is not hidden, so isHidden() passes false and onHiddenChanged reloads
        // the system-notice row on each resume.
        if (isVisible()){
            onHiddenChanged(isHidden());
        }
    }

}
