/*
 * Lists a user's orders, choosing each row's layout from the order's status. getMoreData requests
 * one page of orders with a given status for the signed-in user and hands it to afterGetMoreData.
 * getItemViewType maps each status to one of three private view type codes. onCreateViewHolder
 * turns those codes into pending, ongoing or finished rows, while footer, header and other special
 * types keep their own holders. The status last requested is kept in type and returned by
 * getObject.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.BaseViewHolder;
import com.calnoza.photography.items.ItemView;
import com.calnoza.photography.items.OrderFinishedItemView_;
import com.calnoza.photography.items.OrderOngoingItemView_;
import com.calnoza.photography.items.OrderPendingItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.PagerResult;

import org.androidannotations.annotations.EBean;

@EBean
public class OrderAdapter extends BaseUltimateRecyclerViewAdapter<OrderItem> {

    /**
     * These codes must stay clear of 1 to 5, which onCreateViewHolder treats as header, footer,
     * empty, ad and custom holders.
     */
    private final int pending = 1111;
    private final int ongoing = 2222;
    private final int finished = 3333;


    /**
     * Status string from the last request; it stays null until getMoreData runs with a user id
     * above 0.
     */
    private String type;

    @Override
    public void getMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {
        this.isRefresh = isRefresh;
        BaseModelJson<PagerResult<OrderItem>> result = null;
        // Without a user id above 0 no request is made and afterGetMoreData receives null.
        // Otherwise objects[0] must exist and holds the status; toString is applied to it.
        if (pre.userId().get() > 0) {
            type = objects[0].toString();
            result = myRestClient.getOrdersByStatus(type, pre.userId().get(), pageIndex, pageSize);
        }
        afterGetMoreData(result);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent) {
        return null;
    }


    /**
     * Codes other than the three above, including 0 for an order with an unmapped status, fall to
     * the default branch and get a pending row.
     */
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        ItemView<OrderItem> itemItemView;
        switch (viewType) {
            case pending:
                itemItemView = OrderPendingItemView_.build(context);
                break;
            case ongoing:
                itemItemView = OrderOngoingItemView_.build(context);
                break;
            case finished:
                itemItemView = OrderFinishedItemView_.build(context);
                break;
            default:
                itemItemView = OrderPendingItemView_.build(context);
                break;
        }

        return itemItemView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        BaseViewHolder resultViewHolder;
        if (viewType == 2) {
            resultViewHolder = newFooterHolder(customLoadMoreView);
            customLoadMoreItemView = resultViewHolder.itemView;
            if (getAdapterItemCount() == 0) {
                removeDispatchLoadMoreView();
            }
            if (enabled_custom_load_more_view && getAdapterItemCount() > 0) {

                revealDispatchLoadMoreView();
            }
        } else if (viewType == 1) {
            resultViewHolder = newHeaderHolder(customHeaderView);
        } else if (viewType == 4) {
            resultViewHolder = getAdViewHolder(customHeaderView);
        } else if (viewType == 5) {
            resultViewHolder = newCustomViewHolder(customHeaderView);
        } else if (viewType == 3) {
            resultViewHolder = getNoViewHolder(customHeaderView);
        } else {
            resultViewHolder = new BaseViewHolder(onCreateItemView(parentView, viewType), true);
        }

        return resultViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // This local type shadows the field. Only plain item rows (0 from the base class) are
        // remapped: status 5 gives 2222 and an ongoing row, while status 3 stays 0 and ends up
        // with a pending row.
        int type = super.getItemViewType(position);
        if (type == 0) {
            if (getItem(position).getOrderStatus() == 1 || getItem(position).getOrderStatus() == 2) {

                type = pending;
            } else if (getItem(position).getOrderStatus() == 5
                    || getItem(position).getOrderStatus() == 6) {

                type = ongoing;
            } else if (getItem(position).getOrderStatus() == 7) {
                type = finished;

            }
        }
        return type;
    }

    @Override
    public Object getObject() {
        return type;
    }
}
