/*
 * Binds one Commemorate as a fixed-ratio poster card whose width is 35% of the screen width passed
 * as the first extra argument. It shows the title and loads the breviary image center-cropped at a
 * 0.9 size multiplier.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.Commemorate;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.calnoza_commemorate_item)
public class CommemorateItemView extends ItemView<Commemorate> {

    public CommemorateItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_category;
    @ViewById
    FrameLayout fl_root;
    @ViewById
    CardView card_view;
    int width, height;
    @Pref
    MyPrefs_ pre;
    int screenWidth;

    @Override
    protected void bindData(Object... objects) {
        screenWidth = Integer.valueOf(objects[0].toString());
        // Both casts truncate: a 1080 screen gives width 378, and 378 × 1.3 = 491.4 gives height
        // 491.
        width = (int) (screenWidth * 0.35);
        height = (int) (width * 1.3);
        // The root frame is the card width plus the pixels that pxFromDp(context, 10) returns,
        // while the card itself keeps exactly width.
        fl_root.getLayoutParams().width = width + AndroidTool.pxFromDp(context, 10);
        card_view.getLayoutParams().width = width;
        card_view.getLayoutParams().height = height;
        MyGlide.create(img_picture)
                .load(_data.getBreviaryUrl(), GlideOptions.sizeMultiplierOf(0.9f).centerCrop());
        txt_category.setText(_data.getTitle());
    }
}
