/*
 * An item view showing a film category's name, optionally in the category's own colour, with an
 * image that is visible only while the category is selected.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.customview.FontTextView;
import com.calnoza.photography.model.FilmCategory;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_single_text)
public class SingleTextItem extends ItemView<FilmCategory> {

    @ViewById
    ImageView image_item;
    @ViewById
    FontTextView txt_item;

    public SingleTextItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Object... objects) {
        // Text and colour are set only when payloads is empty. The selection mark below is set on
        // every call, so a call with non-empty payloads changes only the mark.
        if (payloads.isEmpty()) {
            txt_item.setText(_data.getDictName());
            // A color resource of 0 means none, leaving the layout's color unchanged.
            if (_data.getColorRes() != 0) {
                txt_item.setTextColor(ContextCompat.getColor(getContext(), _data.getColorRes()));
            }
        }
        if (_data.isSelected()) {
            // GONE rather than INVISIBLE, so an unselected row gives up the mark's space.
            image_item.setVisibility(View.VISIBLE);
        } else {
            image_item.setVisibility(View.GONE);
        }
    }
}
