/*
 * Shows a SmallModel's title and description in the small_header layout, setting both on every
 * bind and loading no image.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.model.SmallModel;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.small_header)
public class SmallHeaderItemView extends ItemView<SmallModel> {

    public SmallHeaderItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView txt_mv_title;

    @ViewById
    TextView txt_mv_sub_title;

    @Override
    protected void bindData(Object... args) {
        // The text views are assigned only after inflation, so bindData must not run before
        // onFinishInflate.
        txt_mv_title.setText(_data.getTitle());
        txt_mv_sub_title.setText(_data.getDescription());
    }
}
