/*
 * Grid cell for a FilmCategory in a bottom sheet: a text view, an image view and an image cache
 * bean are injected, while init sets no content, so each cell shows what its layout defines.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.dao.ImageCacheDao;
import com.calnoza.photography.model.FilmCategory;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_bottom_sheet_grid_dialog_item)
public class CustomBottomSheetGridDialogItemView extends ItemView<FilmCategory> {

    public CustomBottomSheetGridDialogItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView txt_item;

    @ViewById
    ImageView image_item;

    /**
     * Assigned in the subclass constructor, before the layout is inflated.
     */
    @Bean
    ImageCacheDao imageCacheDao;

    @Override
    protected void init(Object... objects) {

    }

}
