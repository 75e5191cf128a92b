/*
 * List item view for a finished order that only loads the order's cover into img_picture.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.OrderItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_finished_film)
public class FinishedOrderItemView extends ItemView<OrderItem> {

    @ViewById
    ImageView img_picture;


    public FinishedOrderItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // Loads the cover URL with a larger resize parameter string than the other items,
        // center-cropped.
        MyGlide.create(img_picture).load(_data.getCoverUrl(),"?x-oss-process=image/resize,h_800", GlideOptions.centerCropTransform());
    }

}
