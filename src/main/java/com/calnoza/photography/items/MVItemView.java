/*
 * Binds one Commemorate as a card whose height the caller sets, showing only its breviary image
 * center-cropped.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.Commemorate;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.mv_item)
public class MVItemView extends ItemView<Commemorate> {

    public MVItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;
    @ViewById
    CardView card_view;

    @Override
    protected void bindData(Object... objects) {
        // The first extra argument must parse as an integer and becomes the card height in pixels;
        // the card width stays as the layout defines it.
        card_view.getLayoutParams().height = Integer.valueOf(objects[0].toString());
        MyGlide.create(img_picture).load(_data.getBreviaryUrl(), GlideOptions.centerCropTransform());
    }
}
