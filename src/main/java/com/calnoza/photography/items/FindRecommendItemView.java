/*
 * Item view for a FindRecommend entry. bindData can resize the card and picture from a size given
 * as the first extra argument, then loads the cover and fills the recommend, title and description
 * texts. Tapping play logs an event with the title. It copies the entry into a RecommendFilm and
 * opens PlayActivity_ with a shared-element transition on the picture.
 */
package com.calnoza.photography.items;

import android.app.ActivityOptions;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.FindRecommend;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.tools.StatisticsTool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_find_recommend_item)
public class FindRecommendItemView extends ItemView<FindRecommend> {
    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_describe;
    @ViewById
    CardView card_view;
    /**
     * Width in pixels taken from the first extra argument. It stays 0 until a bind supplies it.
     */
    int imageSize;

    public FindRecommendItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // The argument's toString() must parse as an int. If it is absent, the sizes from an
        // earlier bind are left unchanged.
        if (objects != null && objects.length > 0) {
            if (objects[0] != null) {
                imageSize = Integer.valueOf(objects[0].toString());
                setHeight();
            }
        }
        // Loads the cover URL with a resize parameter string and a center-crop transform.
        MyGlide.create(img_picture).load(_data.getCoverUrl(), "?x-oss-process=image/resize,h_300", GlideOptions.centerCropTransform());
        txt_name.setText(_data.getTitle());
        txt_title.setText(_data.getRecommend());
        txt_describe.setText(_data.getDescription());
    }

    /**
     * Card and picture both become imageSize wide and 0.67 times as tall. For example, 400 gives
     * 400 by 268. The cast requires the card's layout params to be LinearLayout.LayoutParams.
     */
    private void setHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) card_view.getLayoutParams();
        layoutParams.height = ((int) (imageSize * 0.67));
        layoutParams.width = imageSize;
        img_picture.getLayoutParams().height = (int) (imageSize * 0.67);
        img_picture.getLayoutParams().width = imageSize;
    }

    @Click
    void img_play() {
        StatisticsTool.onEvent(activity, "FPRecommentSampleClickCount", _data.getTitle());
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                Pair.create(img_picture, "img_picture"));
        // Builds a RecommendFilm from the entry so PlayActivity_ receives the same type that the
        // category items pass. The film type is stored as a string.
        RecommendFilm recommendFilm = new RecommendFilm();
        recommendFilm.setFilmTypeName(_data.getFilmTypeName());
        recommendFilm.setSampleId(_data.getSampleId());
        recommendFilm.setFileDuration(_data.getFileDuration());
        recommendFilm.setDemoCoverPageUrl(_data.getCoverUrl());
        recommendFilm.setDemoUrl(_data.getSampleUrl());
        recommendFilm.setFilmType(_data.getFilmType() + "");
        recommendFilm.setTitle(_data.getTitle());
        PlayActivity_.intent(activity).recommendFilm(recommendFilm).isRecommend(true).withOptions(options.toBundle()).start();
    }

}
