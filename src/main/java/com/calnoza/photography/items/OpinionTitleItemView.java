/*
 * Shows the header of an opinion group. It marks the row selected when the group is submitted,
 * shows or hides the title, and formats the submit count and submit date into one line.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.model.Opinion;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.StringUtils;

@EViewGroup(R.layout.activity_opinion_item_title)
public class OpinionTitleItemView extends ItemView<Opinion> {

    public OpinionTitleItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView txt_submit_times;
    @ViewById
    TextView txt_title;
    @ViewById
    LinearLayout ll_root;

    @Override
    protected void bindData(Object... objects) {
        ll_root.setSelected(_data.isSubmit());
        // Spring's StringUtils.isEmpty is true for null or an empty string, so either case hides
        // the title.
        if (StringUtils.isEmpty(_data.getTitle()))
            txt_title.setVisibility(View.GONE);
        else
            txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(_data.getTitle());
        // The submit_times_date resource receives the times count first and the formatted submit
        // time second.
        txt_submit_times.setText(activity.getString(R.string.submit_times_date, _data.getTimes(), TimeUtil.timeDate(_data.getSubmitTime())));
    }
}
