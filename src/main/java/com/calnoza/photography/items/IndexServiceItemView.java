/*
 * Banner page view for one IndexService entry, inflated from notification_banner_item, whose only
 * bound view is img_picture.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.IndexService;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notification_banner_item)
public class IndexServiceItemView extends ItemView<IndexService> {
    public IndexServiceItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;


    @Override
    protected void bindData(Object... objects) {
        // Loads the entry's picture URL through MyGlide with a resize suffix asking for height
        // 200, center-cropped and decoded at 80% of the view's size via sizeMultiplierOf(0.8f).
        MyGlide.create(img_picture)
                .load(_data.getPicUrl(), "?x-oss-process=image/resize,h_200",GlideOptions.sizeMultiplierOf(0.8f).centerCrop());
    }
}
