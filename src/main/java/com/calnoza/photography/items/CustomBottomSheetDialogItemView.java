/*
 * Shows one FilmCategory as a text row in a bottom sheet list: its name fills txt_item, an
 * optional color resource recolors the text, and the item's selected flag drives the view's
 * selected state.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.FilmCategory;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_bottom_sheet_dialog_item)
public class CustomBottomSheetDialogItemView extends ItemView<FilmCategory> {

    public CustomBottomSheetDialogItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView txt_item;

    @Override
    protected void init(Object... objects) {
        txt_item.setText(_data.getDictName());
        // A color resource of 0 means no color is set, so the layout's own text color stays in
        // place.
        if (_data.getColorRes() != 0) {
            txt_item.setTextColor(ContextCompat.getColor(getContext(), _data.getColorRes()));
        }
        // Set on every bind, true or false, so a reused row drops the previous item's selection.
        txt_item.setSelected(_data.isSelected());
    }

}
