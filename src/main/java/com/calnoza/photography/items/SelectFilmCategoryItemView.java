/*
 * Shows one film category as a card: an image sized to a width passed at bind time with a height
 * of 41% of that width, plus the category's name and description.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.MasterData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_select_film_category_item)
public class SelectFilmCategoryItemView extends ItemView<MasterData> {
    @ViewById
    ImageView img_picture;
    @ViewById
    CardView card_view;
    @ViewById
    TextView txt_category_name, txt_describe;
    int imageSize;

    public SelectFilmCategoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // The first extra argument, when present and non-null, is parsed as the width; otherwise
        // the value from the previous bind, initially 0, stays.
        if (objects != null && objects.length > 0 && objects[0] != null)
            imageSize = Integer.valueOf(objects[0].toString());
        setHeight();
        MyGlide.create(img_picture).load(_data.getAppIcon(), "?x-oss-process=image/resize,h_300", GlideOptions.centerCropTransform());
        txt_category_name.setText(_data.getDictName());
        txt_describe.setText(_data.getComment());
    }

    private void setHeight() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_picture.getLayoutParams();
        // For example, imageSize 500 gives height 205 and width 500; the cast requires a
        // FrameLayout parent.
        layoutParams.height = (int) (imageSize * 0.41);
        layoutParams.width = imageSize;
    }
}
