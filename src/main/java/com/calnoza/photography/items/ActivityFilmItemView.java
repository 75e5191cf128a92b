/*
 * Fills a list row from a MovieSimple: its category as a hashtag label, its duration as minutes
 * and seconds, and a thumbnail.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.tools.MyGlide;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.activity_film_item)
public class ActivityFilmItemView extends ItemView<MovieSimple> {

    @ViewById
    TextView txt_category;
    @ViewById
    TextView txt_time;
    @ViewById
    ImageView img_icon;

    public ActivityFilmItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... objects) {
        // Concatenating with an empty string turns a null category name into the text "null", so
        // the label reads "#null" instead of throwing.
        txt_category.setText("#".concat(_data.getCategoryName() + ""));

        // A missing duration is shown as getMinuteAndSecond(0).
        if (_data.getFileDuration() != null) {
            txt_time.setText(TimeUtil.getMinuteAndSecond(Integer.valueOf(_data.getFileDuration())));
        } else {
            txt_time.setText(TimeUtil.getMinuteAndSecond(0L));
        }
        // The cover-page URL is preferred, and the demo URL is the fallback. Only the cover-page
        // request loads a half-size thumbnail first. Both requests show example_thumb while
        // loading and on error.
        if (!StringUtils.isEmpty(_data.getDemoCoverPageUrl())) {
            MyGlide.load(context, _data.getDemoCoverPageUrl(), "?x-oss-process=image/resize,h_400")
                    .centerCrop()
                    .crossFade()
                    .thumbnail(0.5f)
                    .placeholder(R.mipmap.example_thumb)
                    .error(R.mipmap.example_thumb)
                    .into(img_icon);
        } else {
            MyGlide.load(context, _data.getDemoUrl(), "?x-oss-process=image/resize,h_400")
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.example_thumb)
                    .error(R.mipmap.example_thumb)
                    .into(img_icon);
        }
    }


}
