/*
 * List item view for the create-order layout, which binds no data; tapping fl_create logs a
 * statistics event and opens SelectFilmCategoryActivity_.
 */
package com.calnoza.photography.items;

import android.content.Context;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.SelectFilmCategoryActivity_;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.tools.StatisticsTool;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.fragment_create_order)
public class CreateOrderItemView extends ItemView<OrderItem> {

    public CreateOrderItemView(Context context) {
        super(context);
    }

    /**
     * The layout is static, so no item data or extra arguments are applied.
     */
    @Override
    protected void bindData(Object... objects) {

    }

    @Click
    void fl_create() {
        StatisticsTool.onEvent(context,"MPCreateFilmClickCount");
        SelectFilmCategoryActivity_.intent(context).start();
    }

}
