/*
 * Loads one refund's details and shows them. A first-page load asks the server for the detail by
 * the identifier passed in. When the response has status 1, changeUI fills the price and prompt
 * text, chooses which buttons to show from the refund status code, and hands the detail's task
 * list to the base adapter as its rows. The text and button fields must already be bound when
 * changeUI runs, and each row is a RefundItemView.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.support.v7.widget.ButtonBarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.items.RefundItemView;
import com.calnoza.photography.items.RefundItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.RefundDetailModel;
import com.calnoza.photography.model.RefundModel;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class RefundAdapter extends BaseRecyclerViewAdapter<RefundModel, RefundItemView> {
    @ViewById
    TextView txt_refund_price;
    @ViewById
    TextView txt_sub_title;
    @ViewById
    ButtonBarLayout bbl;
    @ViewById
    Button btn_change_refund;

    public RefundAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public void loadData(Object... objects) {
        super.loadData(objects);

        // The first argument is required: its toString() is the identifier sent with the request,
        // and the response wraps a single RefundDetailModel rather than a list.
        BaseModelJson<RefundDetailModel> refundDetailModelBaseModelJson = myRestClient.refundDetail(objects[0].toString());

        changeUI(refundDetailModelBaseModelJson);
    }

    @UiThread
    void changeUI(BaseModelJson<RefundDetailModel> refundDetailModelBaseModelJson) {
        AndroidTool.dismissLoadDialog();
        // Starts null so that a null response still calls afterLoadData, with no data attached.
        BaseModelJson<List<RefundModel>> new_json = null;

        if (refundDetailModelBaseModelJson == null) {
            afterLoadData(new_json);
        } else if (refundDetailModelBaseModelJson.getStatus() == 1) {
            RefundDetailModel data = refundDetailModelBaseModelJson.getData();
            // The base adapter takes a list of RefundModel, so a fresh wrapper carries the
            // detail's task list, with the original status copied across.
            new_json = new BaseModelJson<>();
            new_json.setData(data.getOrderRefundTaskDTOList());
            new_json.setStatus(refundDetailModelBaseModelJson.getStatus());

            txt_refund_price.setText(activity.getString(R.string.text_price, data.getRefundPrice()));
            txt_sub_title.setText(data.getRefundPromptMsg());

            //审核通过状态
            if (data.getRefundStatusCode() == 5) {
                bbl.setVisibility(View.GONE);
            }
            //审核失败状态
            else if (data.getRefundStatusCode() == 6) {
                bbl.setVisibility(View.VISIBLE);
                btn_change_refund.setVisibility(View.VISIBLE);
            } else {
                bbl.setVisibility(View.VISIBLE);
                btn_change_refund.setVisibility(View.GONE);
            }
            afterLoadData(new_json);
        }
    }

    @Override
    protected void convertHead(RefundItemView holder, RefundModel model) {

    }

    @Override
    public RefundItemView getItemView(ViewGroup parent, int viewType) {
        return RefundItemView_.build(activity);
    }
}
