/*
 * Full-screen guide popup shown over a fragment: it wraps itself in a PopupWindow, lets the user
 * open two intro videos in CalnoZaActivity, and on its go button saves whether to show the guide
 * again before closing. Callers must use the one-argument constructor, then setPopupWindow, then
 * show; the other constructors set neither activity nor popupWindow.
 */
package com.calnoza.photography.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.CalnoZaActivity_;
import com.calnoza.photography.model.CalnoZaDescribe;
import com.calnoza.photography.prefs.MyPrefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.guide_layout)
public class GuidePopup extends FrameLayout {

    Activity activity;

    private PopupWindow popupWindow;

    Fragment fragment;

    public GuidePopup(@NonNull Context context) {
        super(context);
        // The context must be an Activity; it is kept to start the video screens.
        activity = (Activity) context;
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public GuidePopup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePopup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Pref
    MyPrefs_ pre;

    @ViewById
    CheckBox cb_never_notice;

    public void setPopupWindow(Fragment fragment) {
        popupWindow.setContentView(this);
        // Black with alpha CA, giving a dimmed backdrop behind the guide.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CA000000")));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // show uses this fragment's view as its anchor, so setPopupWindow must run first.
        this.fragment = fragment;
    }

    public void show() {
        try {
            // Any failure, such as a null fragment or a view not yet attached, is swallowed and
            // the guide is simply not shown.
            popupWindow.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
        } catch (Exception x) {
        }
    }

    void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // A null listener is ignored, leaving any listener already set.
        if (onDismissListener != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    @Click
    void btn_go() {
        // Stores the inverse of cb_never_notice: a ticked box saves false, an unticked one saves
        // true.
        pre.isShowGuide().put(!cb_never_notice.isChecked());
        dismiss();
    }

    @Click
    void fl_one() {
        // Opens CalnoZaActivity with a fixed cover image and video for the first guide entry.
        CalnoZaDescribe calnoZaDescribe = new CalnoZaDescribe();
        calnoZaDescribe.setCoverUrl("http://assets.example/system/%E5%AE%A2%E6%88%B7%E9%87%87%E8%AE%BF%E5%B0%81%E9%9D%A2%E5%9B%BE.jpg");//封面链接
        calnoZaDescribe.setVideoUrl("http://assets.example/system/%E5%AE%A2%E6%88%B7%E9%87%87%E8%AE%BF%202.mp4");//视频链接
        CalnoZaActivity_.intent(activity).calnoZaDescribe(calnoZaDescribe).start();
    }

    //什么叫剪辑
    @Click
    void fl_two() {
        CalnoZaDescribe calnoZaDescribe = new CalnoZaDescribe();
        calnoZaDescribe.setCoverUrl("http://assets.example/system/%E4%BB%80%E4%B9%88%E6%98%AF%E5%89%AA%E8%BE%91%E5%B0%81%E9%9D%A2%E5%9B%BE2.jpg");//封面链接
        calnoZaDescribe.setVideoUrl("http://assets.example/system/%E4%BB%80%E4%B9%88%E6%98%AF%E5%89%AA%E8%BE%91%E7%AC%AC%E4%BA%94%E7%89%88.mp4");//视频链接
        CalnoZaActivity_.intent(activity).calnoZaDescribe(calnoZaDescribe).start();
    }
}
