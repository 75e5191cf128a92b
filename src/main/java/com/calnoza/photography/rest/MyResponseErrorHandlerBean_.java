/*
 * Fills MyResponseErrorHandlerBean from a context, and getInstance_ builds a new instance on every
 * call.
 */
package com.calnoza.photography.rest;

import android.content.Context;

public final class MyResponseErrorHandlerBean_
    extends MyResponseErrorHandlerBean
{


    private Context context_;

    private MyResponseErrorHandlerBean_(Context context) {
        context_ = context;
        init_();
    }

    public static MyResponseErrorHandlerBean_ getInstance_(Context context) {
        return new MyResponseErrorHandlerBean_(context);
    }

    /**
     * There is nothing to inject, so rebind only swaps the stored context.
     */
    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
