/*
 * Binds a MovieSimple into a list row that plays its demo video inline and shows the uploader's
 * avatar, name, type, rating, date and comment. Work happens only when payloads is empty, so
 * partial refreshes leave the row as it is. The activity, viewHolder, payloads and _data fields
 * are inherited from ItemView, and one cover ImageView per row is handed to the player again on
 * each bind.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.model.MovieSimple;
import com.calnoza.photography.tools.MyGlide;
import com.calnoza.photography.tools.TimeUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.activity_custom_film_item)
public class CustomFilmItemView extends ItemView<MovieSimple> {
    /**
     * Passed to the player together with the adapter position to tag this row's playback.
     */
    public static final String TAG = "RecyclerViewList";

    @ViewById
    StandardGSYVideoPlayer gsyVideoPlayer;

    @ViewById
    ImageView img_avatar;

    @StringRes
    String text_price;

    @ViewById
    TextView name, txt_price, txt_data, txt_comment, score;

    @ViewById
    RatingBar rb_score;

    /**
     * Cover view made once per row and handed to the player on each bind.
     */
    ImageView imageView;

    public CustomFilmItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
    }

    @Override
    protected void init(Object... objects) {
        if (payloads.isEmpty()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!StringUtils.isEmpty(_data.getDemoCoverPageUrl())) {
                // Glide refuses to start a load for a destroyed activity, so the cover is skipped
                // then.
                if (!activity.isDestroyed()) {
                    Glide.with(activity).load(_data.getDemoCoverPageUrl()).centerCrop().crossFade().into(imageView);
                }
            } else {
                // Clearing the request and the drawable stops a reused row from showing the
                // previous item's cover.
                Glide.clear(imageView);
                imageView.setImageDrawable(null);
            }

            //先从原父布局移除imageView，再设为封面
            if (imageView.getParent() != null) {
                // A view may have only one parent, so the player could not take the cover while
                // the old parent still holds it.
                ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                viewGroup.removeView(imageView);
            }
            //设置封面
            gsyVideoPlayer.setThumbImageView(imageView);
            gsyVideoPlayer.setUp(_data.getDemoUrl(), true, "");
            //隐藏title
            gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);

            gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

            //隐藏返回键
            gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            gsyVideoPlayer.setPlayPosition(viewHolder.getAdapterPosition());

            gsyVideoPlayer.setRotateViewAuto(false);
            gsyVideoPlayer.setLockLand(false);
            gsyVideoPlayer.setPlayTag(TAG);
            gsyVideoPlayer.setLooping(true);

            //禁止锁定全屏
            gsyVideoPlayer.setNeedLockFull(false);

            rb_score.setRating(_data.getCommentScore());
            // Concatenating with an empty string turns the score into text, e.g. 4.5 gives "4.5".
            score.setText("" + _data.getCommentScore());
            //头像
            MyGlide.load(activity, _data.getUserAvatar(), "?x-oss-process=image/resize,h_200")
                    .bitmapTransform(new CropCircleTransformation(activity)).error(R.mipmap.default_avatar)
                    .crossFade().into(img_avatar);
            //名字
            name.setText(_data.getUserName());
            txt_price.setText(_data.getUserType());

            //制作时间
            txt_data.setText(TimeUtil.toDate(_data.getUserReferencePeriod()) + " 制作");
            txt_comment.setText(_data.getComment());
        }
    }
}
