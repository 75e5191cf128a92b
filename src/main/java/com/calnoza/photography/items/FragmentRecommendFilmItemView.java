/*
 * Recycler item that shows one RecommendFilm as a card with its cover, title and duration.
 * bindData can resize the card from an optional width parameter, and it loads the cover through
 * MyGlide. Tapping the card records a statistics event with the film title. It then opens
 * PlayActivity_ for the film, with a scene transition on the cover image, and waits for a result.
 * The annotated fields are filled by FragmentRecommendFilmItemView_ before any binding.
 */
package com.calnoza.photography.items;

import android.app.ActivityOptions;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.StatisticsTool;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.fragment_find_category_item)
public class FragmentRecommendFilmItemView extends ItemView<RecommendFilm> {

    @ViewById
    CardView card_view;
    @ViewById
    ImageView img_picture;
    @ViewById
    ImageView img_play;
    @ViewById
    TextView txt_duration;
    @ViewById
    TextView txt_name;
    @StringRes
    String text_category;
    @StringRes
    String recommend_describe;
    @Pref
    MyPrefs_ pre;

    public FragmentRecommendFilmItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... params) {
        // params[0] is parsed from its toString, so an Integer or a numeric String both work, and
        // a non-numeric value throws NumberFormatException. The height is 0.67 of the width: a
        // width of 300 gives (int) 201.0 = 201. Without a width the card keeps its layout size.
        if (params != null && params.length > 0 && params[0] != null) {
            int width = Integer.valueOf(params[0].toString());
            card_view.getLayoutParams().height = (int) (width * 0.67);
            card_view.getLayoutParams().width = width;
        }
        // The query suffix asks the image service for a version 400 pixels high, which is then
        // center-cropped into the view.
        MyGlide.create(img_picture)
                .load(_data.getDemoCoverPageUrl(), "?x-oss-process=image/resize,h_400", GlideOptions.centerCropTransform());
        txt_name.setText(_data.getTitle());
        txt_duration.setText(TimeUtil.getMinuteAndSecond(_data.getFileDuration()));
    }

    @Click
    void card_view() {
        StatisticsTool.onEvent(activity, "RSPSampleClickCount",_data.getTitle());
        // The pair links img_picture to the transition name "img_picture" for the scene animation.
        ActivityOptions options = ActivityOptions
                .makeSceneTransitionAnimation(activity, Pair.create((View) img_picture, "img_picture"));
        // The result comes back to the hosting activity with request code 1000, and isRecommend
        // marks the launch as coming from a recommendation.
        PlayActivity_.intent(activity).recommendFilm(_data).isRecommend(true).
                withOptions(options.toBundle()).startForResult(1000);
    }
}
