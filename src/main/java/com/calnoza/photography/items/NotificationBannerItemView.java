/*
 * Binds one ActivityBanner as a plain image. It loads only the banner's picture URL,
 * center-cropped, and ignores any extra arguments, so the size comes entirely from the layout
 * notification_banner_item.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.ActivityBanner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notification_banner_item)
public class NotificationBannerItemView extends ItemView<ActivityBanner> {
    public NotificationBannerItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;

    @Override
    protected void bindData(Object... objects) {
        MyGlide.create(img_picture)
                .load(_data.getPicUrl(), GlideOptions.centerCropTransform());
    }
}
