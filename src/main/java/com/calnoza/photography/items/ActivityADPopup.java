/*
 * Shows a full-screen popup window holding one banner picture, picked by index from the
 * application's activity banner list. Callers build it with an Activity context, call
 * setPopupWindow with the host fragment and index, then call show. Tapping the picture fetches
 * that banner's activity on a background thread. Back on the UI thread, the popup closes and a web
 * page, the activity screen or the detail screen opens, depending on the banner and the response.
 * Tapping the card or the close view plays the exit animation and dismisses the window a moment
 * later.
 */
package com.calnoza.photography.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.calnoza.photography.MyApplication;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.ActivityActivity_;
import com.calnoza.photography.activities.ActivityDetailActivity_;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.dao.ImageCache;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.FileUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.ad_popup)
public class ActivityADPopup extends FrameLayout {

    @AnimationRes
    Animation popup_top_to_bottom;
    @AnimationRes
    Animation popup_bottom_to_top;
    @App
    MyApplication app;
    @ViewById
    ImageView img_ad;
    @ViewById
    CardView cv_root;
    Activity activity;
    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;
    @Pref
    MyPrefs_ pre;
    @Bean
    ImageCacheDao imageCacheDao;
    private PopupWindow popupWindow;
    Fragment fragment;
    int index;

    public ActivityADPopup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActivityADPopup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityADPopup(Context context) {
        super(context);
        // Only this constructor sets activity and creates popupWindow. The context must be an
        // Activity, or the cast throws ClassCastException.
        activity = (Activity) context;
        popupWindow = new PopupWindow(this,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Configures the window and loads the picture. The fragment is kept for show, and the index is
     * kept for the picture's click handler.
     */
    public void setPopupWindow(Fragment fragment, int index) {
        popupWindow.setContentView(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        this.fragment = fragment;
        // A negative index skips the picture and leaves this.index unchanged (0 on a fresh
        // instance), which is what img_ad later looks up.
        if (index > -1) {
            this.index = index;
            // An index past the end of the banner list throws IndexOutOfBoundsException here,
            // since nothing catches it.
            String remoteUrl = app.getActivityBanners().get(index).getPopupPicUrl();
            if (!StringUtils.isEmpty(remoteUrl)) {
                ImageCache imageCache = imageCacheDao.getImageCacheById(remoteUrl);
                // The cached file is used only when a cache record exists and its file is still on
                // disk. A record whose file was deleted falls back to the remote URL.
                if (imageCache != null && FileUtils.exists(imageCache.getLocalUrl())) {
                    Glide.with(activity).load(imageCache.getLocalUrl()).into(img_ad);
                } else {
                    Glide.with(activity).load(remoteUrl).into(img_ad);
                }
            }
        }
    }

    /**
     * Starts the entry animation on the picture, then centres the window over the fragment's view.
     * Any exception, for example from a null fragment, is swallowed, so the popup simply does not
     * appear.
     */
    public void show() {
        try {
            img_ad.startAnimation(popup_top_to_bottom);
            popupWindow.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Tapping the card closes the popup the same way the close view does.
     */
    @Click
    void cv_root() {
        if (popupWindow != null) {
            // The exit animation starts first; dismiss then runs 200 ms later on the UI thread, so
            // the animation has time to play before the window goes.
            img_ad.startAnimation(popup_bottom_to_top);
            dismiss();
        }
    }

    @Click
    void img_ad() {
        // Uses the index saved by setPopupWindow. A failing lookup, such as an out-of-range index,
        // is ignored and nothing opens.
        try {
            getActivity(app.getActivityBanners().get(index));
        } catch (Exception e) {

        }
    }

    @Click
    void img_close() {
        if (popupWindow != null) {
            img_ad.startAnimation(popup_bottom_to_top);
            dismiss();
        }
    }

    /**
     * Lets callers close the popup with the same animation and delay as the close view.
     */
    public void close() {
        img_close();
    }

    @UiThread(delay = 200)
    void dismiss() {
        popupWindow.dismiss();
    }

    @Background
    void getActivity(ActivityBanner banner) {
        // With the error handler a failed request gives null, so the popup stays open.
        myRestClient.setRestErrorHandler(myErrorHandler);
        // Sends the banner's activity id, the device model and the stored user id. The result is
        // passed on to afterGetActivity, which runs on the UI thread.
        BaseModelJson<ActivityModel> result = myRestClient.getActivity(banner.getActivityId(), Build.MODEL, pre.userId().get());
        afterGetActivity(result, banner);
    }

    @UiThread
    void afterGetActivity(BaseModelJson<ActivityModel> result, ActivityBanner banner) {
        // The loading dialog is dismissed whether the request succeeded or not.
        AndroidTool.dismissLoadDialog();
        // Only status 1 counts as success. Any other status, or a null result, leaves the popup
        // open and opens nothing.
        if (result != null && result.getStatus() == 1) {
            popupWindow.dismiss();
            // Copies the banner's HTML URL into the returned model before it is handed to either
            // screen.
            result.getData().setHtmlUrl(banner.getHtmlUrl());
            // Forward type 1 opens a web view with the banner's title and URL. Every other type
            // goes to an activity screen.
            if (banner.getForwardType() == 1) {
                CommonWebViewActivity_.intent(activity)
                        .title(banner.getTitle())
                        .method(banner.getHtmlUrl())
                        .start();
            } else {
                // The activity screen opens only if the user has joined, has at least one
                // material, and the banner status is not 0. For example, joined with 3 materials
                // but status 0 opens the detail screen, with isHidden set to true.
                if (result.getData().isJoinActivity() && result.getData().getMaterialSize() > 0 && !(banner.getStatus() == 0)) {
                    ActivityActivity_.intent(activity)
                            .activityModel(result.getData())
                            .start();
                } else {
                    ActivityDetailActivity_.intent(activity)
                            .isHidden(banner.getStatus() == 0)
                            .activityModel(result.getData())
                            .start();
                }
            }
        }
    }

}
