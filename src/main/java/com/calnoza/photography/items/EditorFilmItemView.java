/*
 * Shows a MovieSimple as a cover tile sized to a third of the screen, or as a final "all" tile
 * when getLastPosition is true; tapping either opens FilmActivity, passing this movie for ordinary
 * tiles.
 */
package com.calnoza.photography.items;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.FilmActivity_;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.MyGlide;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.editor_film_item)
public class EditorFilmItemView extends ItemView<MovieSimple> {

    public EditorFilmItemView(Context context) {
        super(context);
        // The context must be an Activity, since it is cast to read the screen width.
        width = AndroidTool.getScreenWidth((Activity) context);
    }

    @ViewById
    ImageView img_icon;

    @ViewById
    TextView txt_all;

    int width=0;

    @Override
    protected void init(Object... objects) {
        setWidth(width);
        if (!_data.getLastPosition()) {
            // Covers load only with a URL and a live activity; otherwise the sample background is
            // shown.
            if (!StringUtils.isEmpty(_data.getDemoCoverPageUrl()) && !((Activity) context).isDestroyed()) {
                MyGlide.load(context, _data.getDemoCoverPageUrl(), "?x-oss-process=image/resize,h_200")
                        .centerCrop().crossFade()
                        .placeholder(R.drawable.sample_video_bg)
                        .error(R.drawable.sample_video_bg)
                        .into(img_icon);
            } else {
                img_icon.setImageResource(R.drawable.sample_video_bg);
            }
            txt_all.setVisibility(View.GONE);
        } else {
            txt_all.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.drawable.all_video_bg);
        }
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = img_icon.getLayoutParams();

        // The parameter hides the field; e.g. a 1080 px width gives (1080 - 90) / 3 = 330 wide and
        // 330 * 0.85 = 280.5, cut to 280 high.
        width = (width - 90) / 3;
        int height = (int) (width * 0.85);
        layoutParams.width = width;
        layoutParams.height = height;

        img_icon.setLayoutParams(layoutParams);
    }

    @Click
    void option() {
        // The last tile opens FilmActivity without a movie.
        if (_data.getLastPosition()) {
            FilmActivity_.intent(activity).start();
        } else {
            FilmActivity_.intent(activity).movieSimple(_data).start();
        }
    }
}
