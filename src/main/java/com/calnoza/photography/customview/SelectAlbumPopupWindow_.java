/*
 * Creates the album popup through getInstance_. super(context) runs first and casts the context to
 * PortraltPhotoPickerActivity. init_ then fills the colors, the inflater, the application, the
 * bus, a new album adapter and the context field, and only then calls afterInject, which needs all
 * of them. rebind repeats this for a new context.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SelectAblumAdapter_;
import com.calnoza.photography.listener.OttoBus_;

public final class SelectAlbumPopupWindow_
    extends SelectAlbumPopupWindow
{
    private Context context_;

    private SelectAlbumPopupWindow_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static SelectAlbumPopupWindow_ getInstance_(Context context) {
        return new SelectAlbumPopupWindow_(context);
    }

    private void init_() {
        line_color = ContextCompat.getColor(context_, R.color.line_color);
        main_tab_color = ContextCompat.getColor(context_, R.color.main_tab_color);
        app_sub_font_color = ContextCompat.getColor(context_, R.color.app_sub_font_color);
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myAdapter = SelectAblumAdapter_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
