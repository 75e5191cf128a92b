/*
 * Subclass of NotificationFragment that supplies its prefs, beans and REST client, binds the
 * layout's views and clicks, and routes activity results, bus posts and permission results to the
 * parent. onCreate runs init_ under this fragment's own notifier. onViewCreated fires that
 * notifier so onViewChanged can find the views and call afterView, and onDestroyView drops the
 * view references. checkPermissions is overridden so that a contact tap first passes through
 * NotificationFragmentPermissionsDispatcher and reaches the parent's version only once
 * RECORD_AUDIO is held.
 */
package com.calnoza.photography.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.SystemNoticeDao_;
import com.calnoza.photography.listener.OttoBus_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler_;
import com.calnoza.photography.rest.MyRestClient_;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationFragment_
    extends NotificationFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Tells checkPermissions whether the call comes from a tap or back from the dispatcher, which
     * calls checkPermissions again when the permission is held or granted.
     */
    private boolean permissionDispatcherCalled_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Always inflates fragment_notification without attaching it, because the fragment manager
        // adds the returned view.
        contentView_ = inflater.inflate(R.layout.fragment_notification, container, false);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views so they can be collected while the fragment instance lives
        // on.
        contentView_ = null;
        img_head = null;
        img_msg_status = null;
        nsc = null;
        tv_nickname = null;
        tv_message = null;
        tv_date_time = null;
        title = null;
        ll_notice = null;
        view_dot = null;
        fl_title = null;
        toolbar = null;
        emptyBg = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Every injected member is set here in onCreate, before the view exists, so afterView can
        // already use myRestClient and myErrorHandler.
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        systemNoticeDao = SystemNoticeDao_.getInstance_(getActivity());
        ottoBus = OttoBus_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotificationFragment_ .FragmentBuilder_ builder() {
        return new NotificationFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_head = ((ImageView) hasViews.internalFindViewById(R.id.img_head));
        img_msg_status = ((ImageView) hasViews.internalFindViewById(R.id.img_msg_status));
        nsc = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsc));
        tv_nickname = ((TextView) hasViews.internalFindViewById(R.id.tv_nickname));
        tv_message = ((TextView) hasViews.internalFindViewById(R.id.tv_message));
        tv_date_time = ((TextView) hasViews.internalFindViewById(R.id.tv_date_time));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        ll_notice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_notice));
        view_dot = hasViews.internalFindViewById(R.id.view_dot);
        fl_title = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_title));
        toolbar = ((FrameLayout) hasViews.internalFindViewById(R.id.toolbar));
        emptyBg = hasViews.internalFindViewById(R.id.emptyBg);
        // btn_login has no field; its view is looked up only to attach the click.
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        if (view_btn_login!= null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NotificationFragment_.this.btn_login();
                }

            });
        }
        if (ll_notice!= null) {
            ll_notice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NotificationFragment_.this.ll_notice();
                }

            });
        }
        // Called last, after all fields and listeners are set, because afterView and its scroll
        // listener use nsc, fl_title, title and toolbar.
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 4329 is handled, and only the result code is passed on; the Intent
            // data is ignored.
            case  4329 :
                onLoginResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Re-declares the bus subscriber on this class and forwards the action to the parent's
     * handling.
     */
    @Subscribe
    @Override
    public void refreshData(String action) {
        super.refreshData(action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs after the platform's handling. The flag is reset afterwards, so the
        // next tap starts a fresh check even when the permission was refused.
        NotificationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    void checkPermissions(RecentContact recent) {
        // A tap sets the flag and calls the dispatcher. If RECORD_AUDIO is held, the dispatcher
        // calls checkPermissions again, which sees the flag, clears it and runs the parent's
        // version. Otherwise the flag stays set until the permission result, whose grant re-enters
        // here in the same way.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            NotificationFragmentPermissionsDispatcher.checkPermissionsWithCheck(this, recent);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions(recent);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NotificationFragment_ .FragmentBuilder_, NotificationFragment>
    {


        @Override
        public NotificationFragment build() {
            // Only this subclass carries the injection and bindings above, so the builder returns
            // it even though the declared type is NotificationFragment.
            NotificationFragment_ fragment_ = new NotificationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
