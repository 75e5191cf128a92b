/*
 * Shows a sample film using the layout activity_sample_film_item. It reuses the image and version
 * views declared by VSampleFilmItemView and adds a creation date and an inspected marker.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_sample_film_item)
public class HSampleFilmItemView extends VSampleFilmItemView {
    @ViewById
    TextView txt_data;
    @ViewById
    TextView txt_inspect;

    public HSampleFilmItemView(Context context) {
        super(context);
    }

    /**
     * This override does not call super, so only the views set here are bound, and the extra
     * arguments are ignored.
     */
    @Override
    protected void bindData(Object... objects) {
        MyGlide.create(img_picture)
                .load(_data.getCoverPageUrl(), GlideOptions.centerCropTransform());

        txt_version.setText(activity.getString(R.string.v_v, _data.getSampleVersion()));
        txt_data.setText(TimeUtil.toDate(_data.getCreateTime()));
        // GONE rather than INVISIBLE, so the marker takes no space when the film is not inspected.
        txt_inspect.setVisibility(_data.isInspected() ? View.VISIBLE : View.GONE);
    }
}
