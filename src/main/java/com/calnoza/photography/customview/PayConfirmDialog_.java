/*
 * Creates a new instance for each call with the given context and runs afterInject, which inflates
 * the layout.
 */
package com.calnoza.photography.customview;

import android.content.Context;

public final class PayConfirmDialog_ extends PayConfirmDialog {


    private Context context_;

    private PayConfirmDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static PayConfirmDialog_ getInstance_(Context context) {
        return new PayConfirmDialog_(context);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    /**
     * Re-inflates fresh views, but an already created dialog keeps its earlier layout.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
