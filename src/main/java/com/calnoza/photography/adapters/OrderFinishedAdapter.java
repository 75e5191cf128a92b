/*
 * Sets up the list of finished orders for the signed-in user and fetches each page with the stored
 * user id. The empty-state view has two variants: a "no orders" message with a browse button for a
 * user with a positive id, and a login prompt otherwise. check() picks the variant after the view
 * is ready and again before each list refresh, so the variant follows the current login state. The
 * empty button's action makes the same test and either posts an event on the bus or opens the
 * login suggestion screen.
 */
package com.calnoza.photography.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.R;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.items.OrderFinishedItemView;
import com.calnoza.photography.items.OrderFinishedItemView_;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;

@EBean
public class OrderFinishedAdapter extends BaseRecyclerViewAdapter<OrderModel, OrderFinishedItemView> {
    @StringRes
    String no_order;
    @StringRes
    String no_order_login;
    @StringRes
    String go_look;
    @StringRes
    String go_login;

    public OrderFinishedAdapter(Context context) {
        super(context);
    }

    @Override
    protected void afterView() {
        check();
    }

    /**
     * A stored user id above zero counts as logged in. Zero or any negative value selects the
     * login variant.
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
    public void notifyUI(List<OrderModel> oData) {
        // The empty-state variant is chosen before the base class redraws, so an empty result
        // shown after a login or logout change uses the matching text.
        check();
        super.notifyUI(oData);
    }

    @Override
    protected void emptyButtonClick() {
        if (pre.userId().get() > 0) {
            // Screens listening on the bus for this string react to it. The adapter itself does
            // not navigate.
            ottoBus.post("go_to_find");
        } else {
            SuggestLoginActivity_.intent(activity).start();
        }
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... params) {
        super.loadMoreData(pageIndex, pageSize, isRefresh, params);
        // The REST call blocks and takes the same user id that check() tests, along with the page
        // size and index. Its result goes to afterLoadMoreData, which the subclass moves to the UI
        // thread.
        afterLoadMoreData(myRestClient.getfinished(pre.userId().get(), pageSize, pageIndex));
    }

    @Override
    public Object getObjects() {
        // Each item view gets the screen width in pixels from this method.
        return AndroidTool.getScreenWidth(activity);
    }

    @Override
    public OrderFinishedItemView getItemView(ViewGroup parent, int viewType) {
        return OrderFinishedItemView_.build(activity);
    }

    @Override
    protected void convertHead(OrderFinishedItemView view, OrderModel orderDetail) {
    }
}
