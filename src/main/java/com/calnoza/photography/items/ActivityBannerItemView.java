/*
 * Binds one ActivityBanner into a card sized from a width that the caller supplies. bindData reads
 * that width from its first extra argument and sizes both the card and this row from it. It then
 * loads the home picture center-cropped into the image and fills the title, the description and
 * the formatted start time. The @ViewById fields are set only after inflation, so bindData must
 * run after the layout is inflated.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_banner_item)
public class ActivityBannerItemView extends ItemView<ActivityBanner> {

    public ActivityBannerItemView(Context context) {
        super(context);
    }

    @ViewById
    CardView card_view;
    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_describe;
    @ViewById
    TextView txt_time;
    int width;

    @Override
    protected void bindData(Object... objects) {
        // The first extra argument must print as a whole number; a missing argument or a
        // non-numeric value throws here before any view is changed.
        width = Integer.valueOf(objects[0].toString());
        card_view.getLayoutParams().width = width;
        // Height is 1.16 times the width, truncated by the cast: a width of 500 gives 580.
        card_view.getLayoutParams().height = (int) (width * 1.16);
        // The row is taller than the card by the pixel count that pxFromDp(activity, 20) returns.
        getLayoutParams().height = card_view.getLayoutParams().height + AndroidTool.pxFromDp(activity, 20);
        MyGlide.create(img_picture)
                .load(_data.getHomePicUrl(), GlideOptions.centerCropTransform());
        txt_title.setText(_data.getTitle());
        txt_describe.setText(_data.getDescription());
        txt_time.setText(TimeUtil.toDate(_data.getActivityStartTime()));
    }
}
