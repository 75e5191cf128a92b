/*
 * Binds a SmallModel into small_list_item: title and description text, plus a thumbnail from its
 * URL that is center-cropped and requested at 0.9 of the view size.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.SmallModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.small_list_item)
public class SmallItemView extends ItemView<SmallModel> {

    public SmallItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;

    @ViewById
    TextView txt_category;

    @ViewById
    TextView txt_category_content;

    @Override
    protected void bindData(Object... args) {
        txt_category.setText(_data.getTitle());
        txt_category_content.setText(_data.getDescription());

        // There is no payload check, so every bind restarts the image load, including partial
        // binds.
        MyGlide.create(img_picture).load(_data.getUrl(), GlideOptions.sizeMultiplierOf(0.9F).centerCrop());
    }
}
