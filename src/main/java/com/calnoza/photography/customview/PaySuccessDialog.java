/*
 * Shows a payment-success dialog built from one inflated layout with a title, an optional
 * subtitle, content text, a round avatar and a clickable chat view, plus a close icon that
 * dismisses it. The layout and view fields exist only after afterInject runs, so every setter must
 * come after that. Each setter writes straight into a view and returns this for chaining.
 * createDialog wraps the layout in an AlertDialog once, and show builds the dialog if needed and
 * then displays it unless the host Activity is destroyed. The cancel flags are read only while the
 * dialog is being built.
 */
package com.calnoza.photography.customview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.util.StringUtils;

/**
 * 描述：可配置 title、content 的提示框，默认只有取消按钮，右边按钮事件可以自定义
 */
@EBean
public class PaySuccessDialog {
    /**
     * The layout inflater and Glide both use this context, and show checks whether it is a
     * destroyed Activity.
     */
    @RootContext
    Context context;

    /**
     * Root of the inflated layout; every other view field is a child of it, and it becomes the
     * dialog's content view.
     */
    private LinearLayout linearLayout;
    private TextView txt_title;
    private TextView txt_sub_title;
    private TextView txt_content;
    private TextView txt_chat;
    private ImageView img_avatar;
    /**
     * Stays null until createDialog runs; dismiss and setOnDismissListener test it for that
     * reason.
     */
    private AlertDialog dialog;
    /**
     * Set only once, so a non-null value means the dialog has already been built.
     */
    private AlertDialog.Builder adb;
    /**
     * Kept so that a listener set before the dialog exists is still attached when createDialog
     * builds it.
     */
    private DialogInterface.OnDismissListener listener;
    /**
     * Defaults to false, and cancelable does too; createDialog reads both only when it first
     * builds the dialog.
     */
    private boolean canceledOnTouchOutside;
    private boolean cancelable;

    /**
     * Inflates with a null parent, so the root element's own layout params are not applied; any
     * setter called before this runs would hit a null view.
     */
    @AfterInject
    void afterInject() {
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pay_success_dialog, null);

        txt_title = (TextView) linearLayout.findViewById(R.id.txt_title);
        txt_sub_title = (TextView) linearLayout.findViewById(R.id.txt_sub_title);
        txt_content = (TextView) linearLayout.findViewById(R.id.txt_content);
        txt_chat = (TextView) linearLayout.findViewById(R.id.txt_chat);
        img_avatar = (ImageView) linearLayout.findViewById(R.id.img_avatar);

        // When the dialog has not been built, dismiss does nothing, so tapping close has no
        // effect.
        linearLayout.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }

    /**
     * 设置内容文本
     *
     * @param resId
     */
    public PaySuccessDialog setContent(@StringRes int resId) {
        txt_content.setText(resId);
        return this;
    }

    /**
     * 设置内容文本
     *
     * @param content
     */
    public PaySuccessDialog setContent(String content) {
        txt_content.setText(content);
        return this;
    }
 /**
     * 设置图片
     *
     * @param content
     */
    public PaySuccessDialog setAvatar(String content) {
         // Spring's isEmpty is true for both null and "". A non-empty value is loaded by Glide as
         // the image source, with the default avatar as placeholder and as error image, and is
         // cropped to a circle.
         if(!StringUtils.isEmpty(content)) {
             Glide.with(context)
                     .load(content)
                     .crossFade()
                     .centerCrop()
                     .placeholder(R.mipmap.default_avatar)
                     .bitmapTransform(new CropCircleTransformation(context))
                     .error(R.mipmap.default_avatar)
                     .into(img_avatar);
         }else{
             // For null or empty input the bundled default avatar is loaded directly, using the
             // same circle crop.
             Glide.with(context)
                     .load(R.mipmap.default_avatar)
                     .centerCrop()
                     .bitmapTransform(new CropCircleTransformation(context))
                     .into(img_avatar);

         }
        return this;
    }
    /**
     * 隐藏头像
     *
     */
    public PaySuccessDialog hideAvatar() {
        // INVISIBLE keeps the avatar's space in the layout, whereas GONE would remove it.
        img_avatar.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 设置 TextView 的最少行数
     *
     * @param minLines
     */
    public PaySuccessDialog setContentMinLines(int minLines) {
        txt_content.setMinLines(minLines);
        return this;
    }

    /**
     * 设置 Dialog 关闭的响应事件
     *
     * @param listener
     */
    public PaySuccessDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
        // If the dialog is already built the listener takes effect at once; otherwise createDialog
        // attaches it from the stored field.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    /**
     * 设置标题
     *
     * @param resId
     */
    public PaySuccessDialog setTitle(@StringRes int resId) {
        txt_title.setText(resId);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public PaySuccessDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }



    /**
     * 设置副标题
     *
     * @param title
     */
    public PaySuccessDialog setSubTitle(String title) {
        txt_sub_title.setText(title);
        // Setting a subtitle always makes its view visible, whatever visibility the layout gave
        // it.
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }



    public PaySuccessDialog setSubTitle(@StringRes int resId) {
        txt_sub_title.setText(resId);
        txt_sub_title.setVisibility(View.VISIBLE);
        return this;
    }

    public PaySuccessDialog setOnRightListener(View.OnClickListener onRightListener) {
        // Only sets the chat view's click handler; the dialog stays open unless the listener calls
        // dismiss.
        txt_chat.setOnClickListener(onRightListener);
        return this;
    }

    /**
     * 创建对话框
     *
     * @return
     */
    public PaySuccessDialog createDialog() {
        // Repeated calls do nothing, so changing the cancel flags after the first build has no
        // effect on the existing dialog.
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

    /**
     * 显示对话框
     */
    public void show() {
        // Makes sure dialog is non-null before it is shown.
        createDialog();
        // activity 已死亡时，不再显示 Dialog
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * 触摸外围是否取消，默认为不可以
     *
     * @param cancel true : 可以取消
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Takes effect only if called before the first createDialog or show.
        canceledOnTouchOutside = cancel;
    }

    /**
     * 按退回按键是否取消，默认为不可以
     *
     * @param cancelable true : 可以取消
     */
    public void setCancele(boolean cancelable) {
        // Like setCanceledOnTouchOutside, this only counts if called before the dialog is first
        // built.
        this.cancelable = cancelable;
    }

    public void dismiss() {
        // Does nothing before the dialog is built, so callers may call it at any time.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
