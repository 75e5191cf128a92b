/*
 * Shows a single MaterialBean as a square, centre-cropped thumbnail loaded from its file path,
 * with no selection or tap handling. init loads the image only on a full rebind, when there are no
 * payloads.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.tools.AndroidLifecycleUtils;

import java.io.File;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.photo_picker_single_item)
public class PhotoPickerSingleItemView extends ItemView<MaterialBean> {
    @ViewById
    ImageView img_photo;
    int imageSize;

    public PhotoPickerSingleItemView(Context context) {
        super(context);
    }


    @Override
    protected void init(Object... args) {
        // Rebinds with payloads keep the current image.
        if (payloads.isEmpty()) {
            if (args != null && args.length > 0) {
                // If args are absent, imageSize keeps the value from the previous bind, 0 at
                // first.
                imageSize = Integer.valueOf(args[0].toString());
            }
            if(AndroidLifecycleUtils.canLoadImage(context)){

                // Decodes at imageSize by imageSize pixels, showing a half-size thumbnail first,
                // and skips the fade so reused cells switch at once.
                Glide.with(context).load(new File(_data.getPath()))
                        .centerCrop()
                        .dontAnimate()
                        .thumbnail(0.5f)
                        .override(imageSize, imageSize)
                        .into(img_photo);
            }
        }
    }
}
