/*
 * Builds the popup from a context: init_ gets the inflater, stores the context and calls
 * afterInject.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.view.LayoutInflater;

public final class MaterialTypePopupWindow_
        extends MaterialTypePopupWindow {

    private Context context_;

    private void init_() {
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE) );
        context = context_;
        afterInject();
    }

    /**
     * Calling afterInject again inflates a new content view, so listeners set earlier through the
     * setters are lost.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public static MaterialTypePopupWindow_ getInstance_(Context context) {
        return new MaterialTypePopupWindow_(context);
    }

    private MaterialTypePopupWindow_(Context context) {
        context_ = context;
        init_();
    }

}
