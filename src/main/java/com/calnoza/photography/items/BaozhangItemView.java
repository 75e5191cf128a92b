/*
 * Binds one MasterData entry as a tile one third of the supplied screen width wide, showing its
 * app icon center-cropped at a 0.8 size multiplier, its dict name and its comment.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.calnoza.photography.model.MasterData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.bao_zhang_item)
public class BaozhangItemView extends ItemView<MasterData> {

    public BaozhangItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_comment;
    @ViewById
    LinearLayout ll_root;
    int screenWidth;

    @Override
    protected void bindData(Object... objects) {
        // The screen width arrives as the first extra argument and must parse as an integer.
        screenWidth = Integer.valueOf(objects[0].toString());
        // Integer division fits three tiles across: 1080 gives 360, and 1000 gives 333 with the
        // remainder dropped.
        ll_root.getLayoutParams().width = screenWidth / 3;
        MyGlide.create(img_picture)
                .load(_data.getAppIcon(), GlideOptions.sizeMultiplierOf(0.8f).centerCrop());

        txt_name.setText(_data.getDictName());
        txt_comment.setText(_data.getComment());
    }
}
