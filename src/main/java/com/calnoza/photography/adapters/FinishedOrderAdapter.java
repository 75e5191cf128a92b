/*
 * Lists completed orders read from a local data-access object instead of the network. loadData
 * asks orderItemDao for orders whose status id is in its list, wraps the rows in a BaseModelJson
 * and passes them to afterLoadData. createView builds one FinishedOrderItemView for each row.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.dao.OrderItemDao;
import com.calnoza.photography.items.FinishedOrderItemView;
import com.calnoza.photography.items.FinishedOrderItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * 已完成订单适配器
 */
@EBean
public class FinishedOrderAdapter extends BasePagerAdapter<OrderItem,FinishedOrderItemView> {
    @RootContext
    Activity activity;

    @ViewById
    TextView txt_name;
    @Bean
    OrderItemDao orderItemDao;
    @AfterViews
    void afterView(){

    }

    @Override
    protected void notifyEmpty(boolean isShown) {

    }

    @Override
    public void loadData(Object... objects) {
        // The result is built here with status 1 and the DAO rows as data, so afterLoadData gets
        // the same wrapper type that a rest response uses.
        BaseModelJson<List<OrderItem>> result=new BaseModelJson<>();
        result.setStatus(1);
        ArrayList<Integer> statusID=new ArrayList<Integer>();
        // status id of completed orders
        statusID.add(3);
        result.setData(orderItemDao.getData(statusID));
        afterLoadData(result);
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }


    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public FinishedOrderItemView createView(int position) {
        // Builds with the context field rather than activity; during setup both are assigned from
        // the same Activity.
        return FinishedOrderItemView_.build(context);
    }
}
