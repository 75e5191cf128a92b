/*
 * Centred loading dialog whose image spins while its window has focus. createDialog builds the
 * dialog, centres the window, loads the animation and finds the image, and onWindowFocusChanged
 * starts the animation when focus arrives and clears it when focus leaves.
 */
package com.calnoza.photography.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calnoza.photography.R;

public class CustomProgressDialog extends Dialog {

    /**
     * All three are static, so each createDialog call overwrites them; an older instance's focus
     * changes then drive the newest image and animation.
     */
    private static CustomProgressDialog customProgressDialog;
    private static ImageView img_loading;
    private static Animation load_animation;

    private CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns a new dialog on every call; the caller shows it.
     */
    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.custom_loading);
        Window window = customProgressDialog.getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.CENTER;
        }
        load_animation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        img_loading = customProgressDialog.findViewById(R.id.img_loading);
        return customProgressDialog;
    }

    /**
     * Skipped while nothing has been created through createDialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
            return;
        }
        if (hasFocus) {
            img_loading.startAnimation(load_animation);
        } else {
            img_loading.clearAnimation();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the framework's dismiss is swallowed, so calling dismiss never throws
        // to the caller.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }
}
