/*
 * An item view showing a film category's dictionary name and its icon resource.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.FilmCategory;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.share_category_item)
public class ShareCategoryItemView extends ItemView<FilmCategory> {

    @ViewById
    ImageView img_icon;
    @ViewById
    TextView txt_name;

    public ShareCategoryItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... payloads) {
        txt_name.setText(_data.getDictName());
        // getIconRes must return a valid drawable id, since it is passed straight to
        // setImageResource.
        img_icon.setImageResource(_data.getIconRes());
    }
}
