/*
 * Shows a full-screen, focusable popup whose content is a SimpleFilmView, dimmed by a translucent
 * black background and sliding in from the right. afterInject runs only after the subclass has set
 * the context and both animations. It builds the content view and sets window options. It also
 * wires a touch listener that dismisses on a release left of the panel, and a dismiss listener
 * that plays the exit animation. show loads data for the given tid, then displays the window.
 */
package com.calnoza.photography.customview;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.calnoza.photography.R;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * 细片选择控件
 */
@EBean
public class SimpleFilmPopupWindow extends PopupWindow {

    @RootContext
    AppCompatActivity context;
    /**
     * Both are assigned by the subclass before afterInject; in_from_right plays on show,
     * out_from_right plays on dismiss.
     */
    @AnimationRes
    Animation in_from_right, out_from_right;

    SimpleFilmView simpleFilmView;

    @AfterInject
    void afterInject() {
        // The content view is built from the activity, so context must already be set when this
        // runs.
        simpleFilmView = SimpleFilmView_.build(context);

        setOutsideTouchable(true);
        setContentView(simpleFilmView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A translucent black ARGB colour fills the area around the panel to dim what lies behind.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.history_film_style);

        // 点击内容区左侧的空白区域时关闭
        simpleFilmView.setOnTouchListener((view, motionEvent) -> {

            // The panel ll_root sits at the right edge, so the blank strip left of it is screen
            // width minus panel width. For example, screen 1080 and panel 800 give 280: a release
            // at x 200 dismisses, x 500 does not.
            int left = simpleFilmView.findViewById(R.id.ll_root).getWidth();
            left = AndroidTool.getScreenWidth(context) - left;
            int y = (int) motionEvent.getX();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < left) {
                dismiss();
            }
            // Returning true also consumes ACTION_DOWN, which is needed for the later ACTION_UP to
            // reach this listener.
            return true;
        });

        setOnDismissListener(() -> simpleFilmView.startAnimation(out_from_right));
    }

    /**
     * 展示popupwindow
     *
     * @param tid            用于获取订单号和剪辑师信息的Id
     * @param view           popupwindow 的锚点view
     * @param isAcceptSample 是否采纳样片
     */
    public void show(String tid, View view, boolean isAcceptSample) {
        // Data loading starts before the window appears, so the request runs while the slide-in
        // animation plays.
        simpleFilmView.initData(tid, isAcceptSample);
        simpleFilmView.startAnimation(in_from_right);
        showAtLocation(view, Gravity.END, 0, 0);
    }
}
