/*
 * Binds one Commemorate as a two-column grid cell. It takes the screen width from the first extra
 * argument and sizes the outer row and the inner card separately. It then fills the title and
 * description and loads the navigation image center-cropped at a 0.9 size multiplier.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@EViewGroup(R.layout.commemorate_grid_item)
public class CommemorateGridItemView extends ItemView<Commemorate> {

    public CommemorateGridItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_category;
    @ViewById
    TextView txt_category_content;
    @ViewById
    CardView card_view;
    @ViewById
    LinearLayout ll_root;
    int width, height;
    @Pref
    MyPrefs_ pre;
    int screenWidth;

    @Override
    protected void bindData(Object... objects) {
        screenWidth = Integer.valueOf(objects[0].toString());
        // The card width is half of what remains after subtracting pxFromDp(context, 60). If that
        // call returned 180 on a 1080-wide screen, width would be 450, and the 0.7 ratio below
        // would give a height of 315.
        width = (screenWidth - AndroidTool.pxFromDp(context, 60)) / 2;
        height = (int) (width * 0.7);
        // The outer row subtracts pxFromDp(context, 20) rather than 60 before halving, so its
        // width is set apart from the card's.
        ll_root.getLayoutParams().width = (screenWidth - AndroidTool.pxFromDp(context, 20)) / 2;
        txt_category.setText(_data.getTitle());
        txt_category_content.setText(_data.getDescription());
        card_view.getLayoutParams().width = width;
        card_view.getLayoutParams().height = height;
        MyGlide.create(img_picture)
                .load(_data.getNavigationUrl(), GlideOptions.sizeMultiplierOf(0.9f).centerCrop());
    }
}
