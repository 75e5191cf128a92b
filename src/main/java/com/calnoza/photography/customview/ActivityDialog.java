/*
 * Wraps an AlertDialog around an inflated layout with a picture, a right-hand button and a close
 * icon. The layout is inflated once after injection, and chained setters then fill in the picture
 * and the button. The AlertDialog itself is built lazily on the first createDialog or show call.
 * It takes the dismiss listener and cancel flags held at that moment.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.util.StringUtils;

@EBean
public class ActivityDialog {
    private AlertDialog dialog;
    private AlertDialog.Builder adb;
    private LinearLayout linearLayout;
    private TextView txt_right;
    private ImageView img_picture;
    private DialogInterface.OnDismissListener listener;
    @RootContext
    Context context;

    @AfterInject
    void afterInject() {
        // Without a context nothing is inflated, and each setter touching txt_right or img_picture
        // would then throw NullPointerException.
        if (context != null){

            linearLayout= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_dialog,null);
            txt_right=(TextView)linearLayout.
                    findViewById(R.id.txt_right);
            img_picture=(ImageView)linearLayout.
                    findViewById(R.id.img_picture);
            linearLayout.findViewById(R.id.img_close).
                    setOnClickListener(view -> dismiss());
            // By default the back key cancels, but touches outside do not unless
            // setCanceledOnTouchOutside(true) is called before the dialog is built.
            setCancel(true);
        }
    }

    public ActivityDialog setPicture(String url){
        // An empty or null url leaves the current picture as it is.
        if(!StringUtils.isEmpty(url)){
            MyGlide.create(img_picture).load(url, GlideOptions.centerCropTransform());
        }
        return this;
    }
    public ActivityDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
        // Unlike the cancel flags, the listener also reaches a dialog that is already built.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    public ActivityDialog setButtonText(int id) {
        txt_right.setText(id);
        return this;
    }

    public ActivityDialog setButtonText(String key) {
        txt_right.setText(key);
        return this;
    }

    public ActivityDialog setOnRightListener(View.OnClickListener onRightListener) {
        txt_right.setOnClickListener(onRightListener);
        return this;
    }

    public ActivityDialog createDialog() {
        // The builder serves as the guard, so the dialog is made once and later changes to the
        // cancel flags never reach it.
        if (adb == null) {
            adb = new AlertDialog.Builder(context, R.style.CustomDialog);
            adb.setView(linearLayout);
            dialog = adb.create();
            dialog.setOnDismissListener(listener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public void show() {
        createDialog();
        // For a destroyed Activity the dialog is still built, but showing is skipped.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    private boolean canceledOnTouchOutside;

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside=canceledOnTouchOutside;
    }

    private boolean cancelable;

    public ActivityDialog setCancel(boolean cancelable){
        this.cancelable=cancelable;
        return this;
    }
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
