/*
 * Creates FragmentPagerAdapter instances: getInstance_ passes the context to the parent
 * constructor and keeps its own copy. There is nothing to inject, so init_ is empty and rebind
 * updates only context_, not the context given to the parent.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

public final class FragmentPagerAdapter_
        extends FragmentPagerAdapter {

    private Context context_;

    private FragmentPagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FragmentPagerAdapter_ getInstance_(Context context) {
        return new FragmentPagerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
