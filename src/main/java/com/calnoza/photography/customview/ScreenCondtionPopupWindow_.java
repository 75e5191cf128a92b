/*
 * Creates the filter popup through getInstance_. super(context) runs first and casts the context
 * to SelectEditorActivity. init_ then fills the three colors, the inflater, the application, the
 * bus, a new adapter and the context field before calling afterInject, so the popup is complete
 * once it is returned.
 */
package com.calnoza.photography.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.adapters.SingleTextAdapter_;
import com.calnoza.photography.listener.OttoBus_;

public final class ScreenCondtionPopupWindow_
    extends ScreenCondtionPopupWindow
{
    private Context context_;

    private ScreenCondtionPopupWindow_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ScreenCondtionPopupWindow_ getInstance_(Context context) {
        return new ScreenCondtionPopupWindow_(context);
    }

    private void init_() {
        line_color = ContextCompat.getColor(context_, R.color.line_color);
        main_tab_color = ContextCompat.getColor(context_, R.color.main_tab_color);
        app_sub_font_color = ContextCompat.getColor(context_, R.color.app_sub_font_color);
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myAdapter = SingleTextAdapter_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    /**
     * Repeats the whole setup for the new context: it creates a new adapter, inflates a new
     * content view and adds dividers again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
