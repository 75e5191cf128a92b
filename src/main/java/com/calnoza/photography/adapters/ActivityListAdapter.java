/*
 * Supplies activity banners to the shared recycler adapter. A load fetches the banner list from
 * the REST client, and each row is an ActivityItemView_ built from the root context.
 */
package com.calnoza.photography.adapters;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.items.ActivityItemView_;
import com.calnoza.photography.model.ActivityBanner;

import org.androidannotations.annotations.EBean;

/**
 * 活动列表适配器
 *
 */
@EBean
public class ActivityListAdapter extends BaseRecyclerViewAdapter<ActivityBanner> {

    @Override
    public void getMoreData(Object... objects) {
        // The device model string is sent as the request argument, and the response goes straight
        // to afterGetMoreData.
        afterGetMoreData(myRestClient.getBanners(Build.MODEL));
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ActivityItemView_.build(context);
    }
}
