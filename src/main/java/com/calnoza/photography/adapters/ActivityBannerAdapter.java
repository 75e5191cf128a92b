/*
 * Shows activity banners from ActivityBannerDao in a vertical RecyclerView and opens the matching
 * screen when one is tapped. On a tap, it logs a statistics event and fetches the activity from
 * myRestClient through getActivity. The subclass runs that fetch in the background, and
 * afterGetActivity then picks the screen on the UI thread. notifyUI hides the whole ll_activity
 * section while there are no banners.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.calnoza.photography.activities.ActivityActivity_;
import com.calnoza.photography.activities.ActivityDetailActivity_;
import com.calnoza.photography.activities.CommonWebViewActivity_;
import com.calnoza.photography.dao.ActivityBannerDao;
import com.calnoza.photography.items.ActivityBannerItemView;
import com.calnoza.photography.items.ActivityBannerItemView_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.tools.AndroidTool;
import com.calnoza.photography.tools.StatisticsTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EBean
public class ActivityBannerAdapter extends BaseRecyclerViewAdapter<ActivityBanner,ActivityBannerItemView> {
    @RootContext
    Activity activity;
    @ViewById
    RecyclerView activityRecyclerView;
    @ViewById
    LinearLayout ll_activity;
    @Bean
    ActivityBannerDao activityBannerDao;
    /**
     * Item width in pixels, set once in afterView and handed out through getObjects.
     */
    int width;

    public ActivityBannerAdapter(Context mContext)
    {
        super(mContext);
    }

    @AfterViews
    protected void afterView()
    {
        // Screen width less 40dp. For example, a 1080px screen with 40dp equal to 120px gives
        // 960px.
        width= AndroidTool.getScreenWidth(activity)- AndroidTool.pxFromDp(activity,40);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        setMatch(true);
        // The adapter attaches itself to the RecyclerView it was injected into, so the views must
        // be bound before this runs.
        activityRecyclerView.setAdapter(this);
        // Each tap first records the banner title under the click-count event, then starts the
        // activity lookup for that banner.
        setmOnItemClickListener((holder, value, position) -> {
            StatisticsTool.onEvent(activity,"MPIFMActivityClickCount",value.getTitle());
            getActivity(value);
        });
    }

    @Background
    void getActivity(ActivityBanner activityBanner) {
        // Sends the banner's activity id together with the device model and the stored user id.
        // The result goes to afterGetActivity, which the subclass runs on the UI thread.
        BaseModelJson<ActivityModel> result = myRestClient.getActivity(activityBanner.getActivityId(), Build.MODEL, pre.userId().get());
        afterGetActivity(result, activityBanner);
    }

    @UiThread
    void afterGetActivity(BaseModelJson<ActivityModel> result, ActivityBanner activityBanner) {
        AndroidTool.dismissLoadDialog();
        // A missing response or any status other than 1 closes the loading dialog and opens
        // nothing.
        if (result == null || result.getStatus() != 1) {
            return;
        }
        // The fetched model takes the banner's HTML URL, so whichever screen opens sees the
        // banner's link.
        result.getData().setHtmlUrl(activityBanner.getHtmlUrl());
        // Forward type 1 opens the banner's URL in a web view, whatever the fetched model
        // contains.
        if(activityBanner.getForwardType()==1)
        {
            CommonWebViewActivity_.intent(activity).title(activityBanner.getTitle()).method(activityBanner.getHtmlUrl()).start();
        }
        else
        {
            // The full activity screen needs all three conditions: the user has joined, there is
            // at least one material, and the status is not 0. For example, joined with 3 materials
            // but status 0 falls through to the detail screen with isHidden true.
            if (result.getData().isJoinActivity() &&result.getData().getMaterialSize() > 0&&activityBanner.getStatus()!=0) {
                ActivityActivity_.intent(activity).activityModel(result.getData()).start();
            } else {
                ActivityDetailActivity_.intent(activity).isHidden(activityBanner.getStatus()==0).activityModel(result.getData()).start();
            }
        }
    }

    @Override
    protected void convertHead(ActivityBannerItemView activityBannerItemView, ActivityBanner activityBanner) {

    }

    @Override
    public Object getObjects() {
        // Returns the width computed in afterView. It stays 0 until the views are bound.
        return width;
    }

    @Override
    public ActivityBannerItemView getItemView(ViewGroup parent, int viewType) {
        return ActivityBannerItemView_.build(activity);
    }

    @Override
    public void loadData(Object... objects) {
        // Reads every banner from the DAO and passes the list on, wrapped in the DAO's response
        // type. The subclass runs this in the background.
        afterLoadData(activityBannerDao.getAllData());
    }

    @Override
    public void loadMoreData(int pageIndex, int pageSize, boolean isRefresh, Object... objects) {

    }

    @Override
    protected void notifyUI(List<ActivityBanner> activityBanners)
    {
        // A null list and an empty list both hide the section.
        if(activityBanners==null||activityBanners.size()==0)
        {
            ll_activity.setVisibility(View.GONE);
        }
        else
        {
            ll_activity.setVisibility(View.VISIBLE);
        }
    }
}
