/*
 * Wraps an AlertDialog whose custom layout holds a title, an optional subtitle, the content and
 * two buttons. The layout is inflated once after the context is injected. Each setter changes
 * those views directly and returns this, so calls can be chained. The AlertDialog itself is built
 * only on the first createDialog or show, which fixes the dismiss listener and the cancel flags at
 * that moment. Later changes reach the dialog only through setOnDismissListener. The left button
 * dismisses by default.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.support.annotation.StringRes;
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
public class PayConfirmDialog {
    /**
     * Taken from the inflated layout in afterInject, so every setter needs afterInject to have run
     * first.
     */
    private TextView txt_content, txt_right, txt_left, txt_title,txt_sub_title;
    private AlertDialog.Builder adb;
    private AlertDialog dialog;
    private LinearLayout linearLayout;
    private DialogInterface.OnDismissListener listener;
    /**
     * Both flags default to false and are copied into the dialog only when it is created.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    @RootContext
    Context context;

    @AfterInject
    void afterInject() {
        LayoutInflater inflater = LayoutInflater.from(context);
        linearLayout = (LinearLayout) inflater.inflate(R.layout.pay_confirm_dialog, null);
        txt_title = (TextView) linearLayout.findViewById(R.id.txt_title);
        txt_sub_title = (TextView) linearLayout.findViewById(R.id.txt_sub_title);
        txt_content = (TextView) linearLayout.findViewById(R.id.txt_content);

        txt_right = (TextView) linearLayout.findViewById(R.id.txt_right);
        txt_left = (TextView) linearLayout.findViewById(R.id.txt_left);

        // A default action only. setOnLeftListener replaces it, so a custom left handler has to
        // call dismiss itself.
        txt_left.setOnClickListener(view -> dismiss());
    }

    public PayConfirmDialog setContent(@StringRes int res,String placeholder){
       // The placeholder fills the resource's format argument. For example, "Pay %s?" with "20"
       // becomes "Pay 20?".
       txt_content.setText(context.getString(res,placeholder));
       return this;
   }
    public PayConfirmDialog setContent(@StringRes int res) {
        txt_content.setText(res);
        return this;
    }

    public PayConfirmDialog setContent(String content) {
        txt_content.setText(content);
        return this;
    }

    public PayConfirmDialog setContentMinLines(int lines) {
        txt_content.setMinLines(lines);
        return this;
    }

    public PayConfirmDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
        // If the dialog exists, it is updated now; otherwise the listener is applied when
        // createDialog builds the dialog.
        if (dialog != null)
            dialog.setOnDismissListener(listener);
        return this;
    }

    public PayConfirmDialog setTitle(@StringRes int res) {
        txt_title.setText(res);
        return this;
    }

    public PayConfirmDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public PayConfirmDialog setSubTitle(String title) {
        txt_sub_title.setText(title);
        // The subtitle is made visible only through these setters.
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    public PayConfirmDialog setSubTitle(@StringRes int res) {
        txt_sub_title.setText(res);
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }


    public PayConfirmDialog hideLeftButton() {
        txt_left.setVisibility(View.GONE);
        return this;
    }

    public PayConfirmDialog showLeftButton() {
        txt_left.setVisibility(View.VISIBLE);
        return this;
    }

    public PayConfirmDialog setLeftText(String left) {
        txt_left.setText(left);
        return this;
    }

    public PayConfirmDialog setLeftTextColor(int color) {
        txt_left.setTextColor(color);
        return this;
    }

    public PayConfirmDialog setLeftTextColor(ColorStateList color) {
        txt_left.setTextColor(color);
        return this;
    }

    public PayConfirmDialog setRightText(@StringRes int right) {
        txt_right.setText(right);
        return this;
    }

    public PayConfirmDialog setRightText(String right) {
        txt_right.setText(right);
        return this;
    }

    public PayConfirmDialog setRightTextColor(int color) {
        txt_right.setTextColor(color);
        return this;
    }

    public PayConfirmDialog setRightTextColor(ColorStateList color) {
        txt_right.setTextColor(color);
        return this;
    }

    public PayConfirmDialog setOnLeftListener(View.OnClickListener listener) {
        txt_left.setOnClickListener(listener);
        return this;
    }

    public PayConfirmDialog setOnRightListener(View.OnClickListener listener) {
        txt_right.setOnClickListener(listener);
        return this;
    }

    public PayConfirmDialog createDialog() {
        // The adb check makes creation happen once. Later calls to setCancel or
        // setCanceledOnTouchOutside do not reach an existing dialog.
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
    public void show(){
        createDialog();
        // Showing is skipped for a destroyed Activity, though the dialog has still been created.
        if((context instanceof Activity)&&((Activity) context).isDestroyed()){
            return;
        }
        dialog.show();
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public PayConfirmDialog setCancel(boolean flag) {
        cancelable = flag;
        return this;
    }

    public void dismiss(){
        // Does nothing before the dialog has been created.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
