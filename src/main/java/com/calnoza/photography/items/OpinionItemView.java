/*
 * Shows one Opinion as a row with owner, time point and content, or as a blank row when the item
 * is marked last. It marks the row selected according to its submitted and current flags.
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

@EViewGroup(R.layout.activity_opinion_item)
public class OpinionItemView extends ItemView<Opinion> {

    @ViewById
    TextView time;
    @ViewById
    TextView txt_owner;
    @ViewById
    TextView txt_opinion;
    @ViewById
    LinearLayout ll_root;

    public OpinionItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object... objects) {
        // Text is rewritten only on a full bind with no payloads; a partial bind goes straight to
        // the selection updates below.
        if (payloads.isEmpty()) {
            if (!_data.isLast()) {
                txt_owner.setText("我");
                // A time point of 0 or less hides the time view, though its text is still set on
                // the next line.
                time.setVisibility(_data.getTimePoint() > 0 ? View.VISIBLE : View.GONE);
                time.setText(TimeUtil.getMinuteAndSecond(_data.getTimePoint()));
                txt_opinion.setText(_data.getContent());
            } else {
                txt_opinion.setText("");
                time.setText("");
                time.setVisibility(View.GONE);
                txt_owner.setText("");
            }
        }
        // A submitted opinion is always shown selected; otherwise selection follows whether it is
        // current.
        if (_data.isSubmit())
            ll_root.setSelected(_data.isSubmit());
        else
            ll_root.setSelected(_data.isCurrent());
        time.setSelected(_data.isCurrent());
    }
}
