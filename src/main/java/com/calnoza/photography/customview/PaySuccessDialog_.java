/*
 * Creates PaySuccessDialog instances through getInstance_: it stores the context, copies it into
 * the injected field and runs afterInject; rebind does the same for a new context and inflates the
 * layout again.
 */
package com.calnoza.photography.customview;

import android.content.Context;

public final class PaySuccessDialog_
    extends PaySuccessDialog
{
    private Context context_;

    private PaySuccessDialog_(Context context) {
        context_ = context;
        init_();
    }

    public static PaySuccessDialog_ getInstance_(Context context) {
        return new PaySuccessDialog_(context);
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
