/*
 * Shows one SampleFilm version with a cover image and a version label. A null order number selects
 * a placeholder cover and a bare version string.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.SampleFilm;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sample_film_item)
public class VSampleFilmItemView extends ItemView<SampleFilm> {

    @ViewById
    ImageView img_picture;

    @ViewById
    TextView txt_version;

    public VSampleFilmItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... args) {
        if (_data.getOrderNo() == null) {
            // The placeholder drawable goes through the same MyGlide call and center-crop as a
            // remote cover.
            MyGlide.create(img_picture).load(R.drawable.no_calnoza, GlideOptions.centerCropTransform());
            txt_version.setText(_data.getSampleVersion());
        } else {
            MyGlide.create(img_picture).load(_data.getCoverPageUrl(), GlideOptions.centerCropTransform());
            // With an order number, the version and the creation date from TimeUtil.toDate are
            // joined by a space and passed as the argument of the v_v format string.
            String versionStr = _data.getSampleVersion() + " " + TimeUtil.toDate(_data.getCreateTime());
            txt_version.setText(activity.getString(R.string.v_v, versionStr));
        }

    }
}
