/*
 * Sets up the list of unfinished orders, with the same login-dependent empty state as the
 * finished-orders list. Each page request turns the first extra parameter, a tab key, into a
 * numeric status string and sends it with the stored user id and paging values. When the user is
 * logged out, the empty button opens the login suggestion screen for a result with request code
 * 1000, so the hosting activity can react when login finishes.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.items.OrderOngoingItemView;
import com.calnoza.photography.items.OrderOngoingItemView_;
import com.calnoza.photography.model.OrderModel;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class OrderOngoingAdapter extends BaseRecyclerViewAdapter<OrderModel, OrderOngoingItemView> {
    @StringRes
    String no_order;
    @StringRes
    String no_order_login;
    @StringRes
    String go_look;
    @StringRes
    String go_login;

    public OrderOngoingAdapter(Context context) {
        super(context);
    }

    @Override
    protected void afterView() {
        check();
    }

    @Override
    public void notifyUI(List<OrderModel> oData) {
        check();
        super.notifyUI(oData);
    }

    /**
     * The variant is chosen from the stored user id: a value above zero shows the no-orders text
     * and browse button, and anything else shows the login prompt.
     */
    private void check() {
        if (pre.userId().get() > 0) {
            el_empty.setEmptyMessage(no_order);
            el_empty.setEmptyDrawable(R.drawable.order_no_data);
            el_empty.setEmptyButtonMessage(go_look);
        } else {
            el_empty.setEmptyMessage(no_order_login);
            el_empty.setEmptyButtonMessage(go_login);
            el_empty.setEmptyDrawable(R.drawable.order_no_login);
        }
    }

    @Override
    protected void emptyButtonClick() {
        if (pre.userId().get() > 0) {
            ottoBus.post("go_to_find");
        } else {
            // The screen is started for a result, so the caller's onActivityResult receives
            // request code 1000 when it closes.
            SuggestLoginActivity_.intent(activity).startForResult(1000);
        }
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... params) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, params);
        // Mapping of the tab key: "order_pending" gives "2", "order_refund" gives "3", and
        // "order_no_pay" or any unknown key keeps the default "1". params needs at least one
        // non-null element, because params[0].toString() throws otherwise.
        String status = "1";
        switch (params[0].toString()) {
            case "order_pending":
                status = "2";
                break;
            case "order_no_pay":
                status = "1";
                break;
            case "order_refund":
                status = "3";
                break;
        }
        afterLoadMoreData(myRestClient.getUnfinished(status,
                pre.userId().get(), pageSize, pageIndex));
    }

    @Override
    public OrderOngoingItemView getItemView(ViewGroup parent, int viewType) {
        return OrderOngoingItemView_.build(activity);
    }

    @Override
    protected void convertHead(OrderOngoingItemView view, OrderModel orderDetail) {
    }

    @Override
    public Object getObjects() {
        // No shared value is passed to the item views, unlike the finished list, which passes the
        // screen width.
        return null;
    }
}
