/*
 * Item view for one RecommendFilm inside a category row. bindData can size the card from a width
 * given as the first extra argument, then loads the cover and sets the title and the formatted
 * duration. Tapping the card logs an event tagged with the title. It then opens PlayActivity_ with
 * the film and isRecommend set to true, using a shared-element transition on the picture.
 */
package com.calnoza.photography.items;

import android.app.ActivityOptions;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Pair;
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
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.fragment_find_category_item)
public class FindCategoryItemView extends ItemView<RecommendFilm> {

    @Pref
    MyPrefs_ pre;

    @ViewById
    ImageView img_picture;
    @ViewById
    ImageView img_play;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_duration;
    @ViewById
    CardView card_view;

    public FindCategoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // The first extra argument is a width in pixels whose toString() must parse as an int.
        // Example: 300 gives a card of 300 by 201 and an item height of 225, since 300 × 0.67 =
        // 201 and 300 × 0.75 = 225.
        if (objects != null && objects.length > 0) {
            if (objects[0] != null) {
                int width = Integer.valueOf(objects[0].toString());
                card_view.getLayoutParams().height = (int) (width * 0.67);
                card_view.getLayoutParams().width = width;
                getLayoutParams().height = (int) (width * 0.75);
            }
        }
        // Loads the cover URL together with a resize parameter string, using a center-crop
        // transform.
        MyGlide.create(img_picture).load(_data.getDemoCoverPageUrl(), "?x-oss-process=image/resize,h_300", GlideOptions.centerCropTransform());
        txt_name.setText(_data.getTitle());
        txt_duration.setText(TimeUtil.getMinuteAndSecond(_data.getFileDuration()));
    }

    @Click
    void card_view() {
        StatisticsTool.onEvent(activity,"FPCategroySampleClickCount",_data.getTitle());
        // Pairs img_picture with the transition name "img_picture" so the picture animates into
        // PlayActivity_.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                Pair.create(img_picture, "img_picture"));
        PlayActivity_.intent(activity).recommendFilm(_data).isRecommend(true).withOptions(options.toBundle()).start();
    }

}
