/*
 * A full-screen popup that shows the popup_material_type layout over a dark translucent
 * background. The bean is injected and then calls afterInject, which inflates the view and sets
 * the window options. Only after that can callers attach handlers to the three text options. The
 * close image dismisses the popup.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.calnoza.photography.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class MaterialTypePopupWindow extends PopupWindow {

    @RootContext
    Context context;
    @SystemService
    LayoutInflater layoutInflater;
    View view;
    @AfterInject
    void afterInject() {
        view = layoutInflater.inflate(R.layout.popup_material_type, null);
        setOutsideTouchable(true);
        setContentView(view);
        // A value of -1 is MATCH_PARENT, so the popup fills the screen both ways.
        setHeight(-1);
        setWidth(-1);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // The background drawable is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.take_photo_anim);
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dismiss();
        });

    }

    /**
     * A null listener is ignored, so any handler already set stays in place; this setter needs
     * afterInject to have run first.
     */
    public void setOnOneClick(View.OnClickListener oneClick) {
        if (oneClick != null) {
            view.findViewById(R.id.txt_upload).setOnClickListener(oneClick);
        }
    }

    public void setOnTwoClick(View.OnClickListener twoClick) {
        if (twoClick != null) {
            view.findViewById(R.id.txt_cloud).setOnClickListener(twoClick);
        }
    }

    public void setOnThreeClick(View.OnClickListener threeClick) {
        if (threeClick != null) {
            view.findViewById(R.id.txt_go_home).setOnClickListener(threeClick);
        }
    }
}
