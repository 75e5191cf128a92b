/*
 * Wraps one inflated custom_dialog view in a reusable AlertDialog with a title, subtitle, content
 * text and left and right buttons. afterInject inflates the view and finds its TextViews, the
 * chainable setters fill them in, and createDialog wraps the view in an AlertDialog only once. The
 * cancel flags are read only when the dialog is built, so set them before the first createDialog
 * or show; the dismiss listener is also applied to a dialog that already exists.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CustomDialog {

    @RootContext
    Context context;
    private AlertDialog.Builder adb;
    private LinearLayout linearLayout;
    private TextView txt_title;
    private TextView txt_content;
    private TextView txt_left;
    private TextView txt_right;
    private TextView txt_sub_title;
    private AlertDialog dialog;
    /**
     * Both flags default to false, so unless they are set the dialog can't be cancelled by back or
     * by an outside touch.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;
    private DialogInterface.OnDismissListener listener;

    @AfterInject
    void afterInject() {
        // A rebind inflates a new view tree, so the dialog is built again around it.
        adb = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        linearLayout = (LinearLayout) inflater.inflate(R.layout.custom_dialog, null);
        txt_title = linearLayout.findViewById(R.id.txt_title);
        txt_sub_title = linearLayout.findViewById(R.id.txt_sub_title);
        txt_content = linearLayout.findViewById(R.id.txt_content);
        txt_left = linearLayout.findViewById(R.id.txt_left);
        txt_right = linearLayout.findViewById(R.id.txt_right);
        // The left button dismisses by default, until setOnLeftListener replaces that, since a
        // view keeps a single click listener. The right button does nothing until a listener is
        // set.
        txt_left.setOnClickListener(v -> dismiss());
    }

    public CustomDialog setContent(int resId) {
        txt_content.setText(resId);
        return this;
    }

    public CustomDialog setContent(String content) {
        txt_content.setText(content);
        return this;
    }

    public CustomDialog setLeftText(int resId) {
        txt_left.setText(resId);
        return this;
    }

    public CustomDialog setContentMinLines(int minLines) {
        txt_content.setMinLines(minLines);
        return this;
    }

    /**
     * Kept for createDialog and also applied to a dialog that is already built, so it works
     * whether called before or after show.
     */
    public CustomDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }


    public CustomDialog hideLeftButton() {
        txt_left.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog showLeftButton() {
        txt_left.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setLeftText(String leftText) {
        txt_left.setText(leftText);
        return this;
    }

    public CustomDialog setLeftTextColor(int color) {
        txt_left.setTextColor(color);
        return this;
    }

    public CustomDialog setLeftTextColor(ColorStateList colorStateList) {
        txt_left.setTextColor(colorStateList);
        return this;
    }

    public CustomDialog setRightText(int text) {
        txt_right.setText(text);
        return this;
    }

    public CustomDialog setRightText(String RightText) {
        txt_right.setText(RightText);
        return this;
    }

    public CustomDialog setRightTextColor(int color) {
        txt_right.setTextColor(color);
        return this;
    }

    public CustomDialog setRightTextColor(ColorStateList colorStateList) {
        txt_right.setTextColor(colorStateList);
        return this;
    }

    public CustomDialog setTitle(int resId) {
        txt_title.setText(resId);
        return this;
    }

    public CustomDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * The subtitle becomes visible only through these setters, and no method here hides it again.
     */
    public CustomDialog setSubTitle(String subTitle) {
        txt_sub_title.setText(subTitle);
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setSubTitle(int resId) {
        txt_sub_title.setText(resId);
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setOnLeftListener(View.OnClickListener listener) {
        txt_left.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setOnRightListener(View.OnClickListener listener) {
        txt_right.setOnClickListener(listener);
        return this;
    }

    /**
     * Builds only while adb is null, so later calls return the same dialog. Changes to cancelable
     * or canceledOnTouchOutside made after this point don't reach it.
     */
    public CustomDialog createDialog() {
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
        // showing on a destroyed activity would crash
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // A context that is not an Activity is never checked and always reaches show.
        dialog.show();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Same effect as setCancel, but it doesn't return this for chaining.
     */
    public void setCancele(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public CustomDialog setCancel(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Does nothing before createDialog or show has built the dialog.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
