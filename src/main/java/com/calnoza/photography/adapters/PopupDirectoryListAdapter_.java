/*
 * Builds a PopupDirectoryListAdapter from a Context and passes that Context to the superclass
 * constructor. init_ is empty, so rebind only replaces the stored context_.
 */
package com.calnoza.photography.adapters;

import android.content.Context;

public final class PopupDirectoryListAdapter_
    extends PopupDirectoryListAdapter
{

    private Context context_;

    private PopupDirectoryListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static PopupDirectoryListAdapter_ getInstance_(Context context) {
        return new PopupDirectoryListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
