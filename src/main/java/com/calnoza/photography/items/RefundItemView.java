/*
 * Draws one step of a refund progress timeline: time, title and description, plus a dot and top
 * and bottom connector lines. The selected state of the dot and lines follows the step's status
 * and the status of the step after it.
 */
package com.calnoza.photography.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.calnoza.photography.R;
import com.calnoza.photography.model.RefundModel;
import com.calnoza.photography.tools.TimeUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_refund_item)
public class RefundItemView extends ItemView<RefundModel> {

    public RefundItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView tvTopLine;

    @ViewById
    TextView tvBottomLine;

    @ViewById
    TextView tvDot;

    @ViewById
    TextView tvAcceptStation;

    @ViewById
    TextView tvAcceptTime;

    @ViewById
    TextView txt_describe;

    @Override
    protected void bindData(Object... args) {
        // A time of zero or less shows an empty label.
        if (_data.getRefundTaskTime() > 0) {
            tvAcceptTime.setText(TimeUtil.getDataTime(_data.getRefundTaskTime()));
        } else {
            tvAcceptTime.setText("");
        }
        tvAcceptStation.setText(_data.getRefundTaskTitle());
        txt_describe.setText(_data.getRefundTaskDescription());

        // Status 1 marks the dot and both lines, and the bottom line is unmarked when the next
        // item's status is 0. For statuses 1, 1, 0, the first row's bottom line is marked, the
        // second row's is not, and the third row is unmarked throughout.
        if (_data.getRefundTaskStatus() == 1) {
            tvDot.setSelected(true);
            tvTopLine.setSelected(true);
            tvBottomLine.setSelected(true);

            RefundModel entity = baseRecyclerViewAdapter.getItem(position + 1);
            if (entity != null && entity.getRefundTaskStatus() == 0) {
                tvBottomLine.setSelected(false);
            }
        } else {
            tvDot.setSelected(false);
            tvTopLine.setSelected(false);
            tvBottomLine.setSelected(false);
        }

        // INVISIBLE rather than GONE keeps the line's space, so the first row's top line and the
        // last row's bottom line hide without shifting the dot.
        if (position == 0) {
            tvTopLine.setVisibility(View.INVISIBLE);
        } else {
            tvTopLine.setVisibility(View.VISIBLE);
        }

        if (position == baseRecyclerViewAdapter.getItemCount() - 1) {
            tvBottomLine.setVisibility(View.INVISIBLE);
        } else {
            tvBottomLine.setVisibility(View.VISIBLE);
        }

    }
}
