package com.calnoza.photography.customview;

import android.content.Context;

/**
 * Creates the dialog bean by hand. context must be set before afterInject runs, because
 * afterInject inflates with it.
 */
public final class CustomDialog_
        extends CustomDialog {

    private Context context_;

    private CustomDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static CustomDialog_ getInstance_(Context context) {
        return new CustomDialog_(context);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    /**
     * Inflates a fresh view tree, so all earlier text and listeners are lost; the next show
     * builds the dialog around it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
