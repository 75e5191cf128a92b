/*
 * Row view for one MasterData entry, inflated from vision_item, showing its icon and dictName and
 * reflecting whether the entry is selected.
 */
package com.calnoza.photography.items;

import android.content.Context;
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

@EViewGroup(R.layout.vision_item)
public class VisionItemView extends ItemView<MasterData> {


    @ViewById
    FrameLayout fl_picture;
    @ViewById
    ImageView img_picture;
    @ViewById
    TextView txt_vision;

    public VisionItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // An empty payloads list means a full bind, so the icon is loaded and the name set; a
        // non-empty one is a partial refresh that skips reloading the image.
        if(payloads.isEmpty()){
            MyGlide.create(img_picture).load(_data.getAppIcon(), GlideOptions.centerCropTransform());
            txt_vision.setText(_data.getDictName());
        }

        // Selection is applied on both paths, so toggling an item needs only a payload update, and
        // marking both views selected lets their state-dependent styling switch together.
        txt_vision.setSelected(_data.isSelected());
        fl_picture.setSelected(_data.isSelected());
    }
}
