/*
 * Builds SimpleFilmPopupWindow without injection. It loads the two slide animations and keeps the
 * context as the activity when it is an AppCompatActivity. Only then does it call afterInject, so
 * every field is in place before the content view is built.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.calnoza.photography.R;

public final class SimpleFilmPopupWindow_ extends SimpleFilmPopupWindow {
    private Context context_;

    private SimpleFilmPopupWindow_(Context context) {
        context_ = context;
        init_();
    }

    public static SimpleFilmPopupWindow_ getInstance_(Context context) {
        return new SimpleFilmPopupWindow_(context);
    }

    private void init_() {
        in_from_right = AnimationUtils.loadAnimation(context_, R.anim.in_from_right);
        out_from_right = AnimationUtils.loadAnimation(context_, R.anim.out_from_right);
        // Otherwise the activity field keeps its current value and only a warning is logged.
        if (context_ instanceof AppCompatActivity) {
            context = ((AppCompatActivity) context_);
        } else {
            Log.w("SimpleFilmPopupWindow_", "Due to Context class "+context_.getClass().getSimpleName()+", the @RootContext AppCompatActivity won\'t be populated");
        }
        afterInject();
    }

    /**
     * Repeats the whole setup for the new context, including building a fresh content view in
     * afterInject.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
