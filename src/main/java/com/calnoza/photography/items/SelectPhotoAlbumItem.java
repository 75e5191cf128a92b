/*
 * An item view for one photo directory. It loads the directory's cover image into iv_dir_cover and
 * shows the directory's name and its photo count.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnoza.photography.R;
import com.calnoza.photography.model.PhotoDirectory;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 图片目录项view
 */
@EViewGroup(R.layout.picker_directory_item)
public class SelectPhotoAlbumItem extends ItemView<PhotoDirectory> {

    @ViewById
    ImageView iv_dir_cover;
    @ViewById
    TextView tv_dir_name;
    @ViewById
    TextView tv_dir_count;

    public SelectPhotoAlbumItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... paloads) {
        // Glide first shows a tenth-size version of the cover, then the full image, without a
        // transition animation.
        Glide.with(context)
                .load(_data.getCoverPath())
                .dontAnimate()
                .thumbnail(0.1f)
                .into(iv_dir_cover);
        tv_dir_name.setText(_data.getName());
        // The count is the size of the directory's photo list, placed into the picker_image_count
        // string; a directory holding 12 photos gives that string with 12.
        tv_dir_count.setText(tv_dir_count.getContext().getString(R.string.picker_image_count,_data.getPhotos().size()));
    }
}
