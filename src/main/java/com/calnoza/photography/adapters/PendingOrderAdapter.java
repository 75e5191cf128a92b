/*
 * Shows orders from OrderItemDao as ViewPager pages and appends one blank OrderItem as the last
 * page, which createView renders as a create-order view. afterView sizes and configures the pager,
 * then sets this adapter on it. loadData reads the orders and passes them to afterLoadData. That
 * method replaces the pages only when their JSON form has changed; otherwise it posts
 * "current_item_pending" on the bus if at least one real order exists.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.google.gson.Gson;
import com.calnoza.photography.dao.OrderItemDao;
import com.calnoza.photography.items.CreateOrderItemView_;
import com.calnoza.photography.items.PendingItemView_;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.tools.AndroidTool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class PendingOrderAdapter extends BasePagerAdapter<OrderItem, ItemView<OrderItem>>{
    @RootContext
    Activity activity;
    @ViewById
    ViewPager pager_view;
    @ViewById
    FrameLayout fm_root;
    @Bean
    OttoBus ottoBus;
    @Bean
    OrderItemDao orderItemDao;
    /**
     * Used only to turn both lists into JSON strings for the change check in afterLoadData.
     */
    Gson gson = new Gson();
    @AfterViews
    void afterView(){
        // Turning off child clipping on both the root and the pager lets neighbouring pages draw
        // outside the centred pager's bounds.
        fm_root.setClipChildren(false);
        int width = AndroidTool.getScreenWidth(activity)- AndroidTool.pxFromDp(activity,40);
        // The height is 1.16 times the width, truncated, so a 1000 px width gives a 1000 by 1160
        // px pager.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,(int)(width*1.16));
        layoutParams.gravity = Gravity.CENTER;
        pager_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager_view.setLayoutParams(layoutParams);
        pager_view.setPageMargin(AndroidTool.pxFromDp(activity,10));
        pager_view.setClipChildren(false);
        // Keeps up to three pages on each side of the current one built.
        pager_view.setOffscreenPageLimit(3);
        // The adapter is attached last, after the size and margins are in place.
        pager_view.setAdapter(this);
    }
    @Override
    public void loadData(Object... objects) {
        BaseModelJson<List<OrderItem>> results = new BaseModelJson<>();
        results.setStatus(1);
        results.setData(orderItemDao.getDataOrderByUpdateTime());
        this.afterLoadData(results);
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }

    @Override
    protected void afterLoadData(BaseModelJson<List<OrderItem>> result) {
        AndroidTool.dismissLoadDialog();
        // A null result becomes an empty list, so the placeholder can still be appended and the
        // create page still appears.
        if(result==null){result = new BaseModelJson<>();result.setData(new ArrayList<OrderItem>());}
        // trailing placeholder item for the "create order" page
        result.getData().add(new OrderItem());
        // Comparing Gson output checks the lists field by field without needing OrderItem.equals.
        // A previously loaded list also ends in the placeholder, so the placeholder alone never
        // counts as a change.
        String versionJsonNew = gson.toJson(result.getData());
        String versionJsonOld = gson.toJson(getList());
        if (!versionJsonNew.equals(versionJsonOld)) {
            clearList();
            insertAll(result.getData(),0);
        } else {
            // A size above 1 means at least one real order besides the placeholder. For example,
            // two orders give size 3 and trigger the post, while no orders give size 1 and post
            // nothing.
            notifyEmpty(result.getData().size()>1);
        }

    }

    @Override
    protected void notifyEmpty(boolean isShown) {
        if (isShown){
            ottoBus.post("current_item_pending");
        }
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public ItemView<OrderItem> createView(int position) {
        // The last page is the placeholder. If getCount reports 4 for three orders plus the
        // placeholder, position 3 gets the create view and positions 0 to 2 get order views.
        if(position == this.getCount()-1){
            return CreateOrderItemView_.build(context);
        }else{
            return PendingItemView_.build(context);
        }
    }
}
