/*
 * A final subclass of PopupNeedOutListAdapter whose instances come only from getInstance_. It
 * stores the context, but init_ injects nothing, so rebind only replaces the stored context.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

public final class PopupNeedOutListAdapter_
    extends PopupNeedOutListAdapter
{

    private Context context_;

    private PopupNeedOutListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static PopupNeedOutListAdapter_ getInstance_(Context context) {
        return new PopupNeedOutListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
