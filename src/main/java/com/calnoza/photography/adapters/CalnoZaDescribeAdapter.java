/*
 * Fills a RecyclerView with CalnoZaDescribe entries fetched from the REST client, and every row
 * uses the same item view whatever viewType is passed.
 */
package com.calnoza.photography.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.CalnoZaDescribeItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.CalnoZaDescribe;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class CalnoZaDescribeAdapter extends BaseRecyclerViewAdapter<CalnoZaDescribe> {
    @Override
    public void getMoreData(Object... objects) {
        // A blocking network call that ignores the arguments and loads the whole list at once; the
        // response goes on to afterGetMoreData without a status check here.
        BaseModelJson<List<CalnoZaDescribe>> data = myRestClient.getCalnoZaDescribe();
        afterGetMoreData(data);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return CalnoZaDescribeItemView_.build(context);
    }
}
