package com.calnoza.photography.activities;

import android.os.Build;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.ActivityListAdapter;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.model.ActivityModel;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * The list of campaigns. A tap fetches the campaign and opens its web page, the joined campaign
 * or its detail, the way the home page's campaign popup does.
 */
@EActivity(R.layout.activity_activity_list)
public class ActivityListActivity extends BaseRecyclerViewActivity<ActivityBanner> {

    @Bean
    void setAdapter(ActivityListAdapter myAdapter) {
        // AndroidAnnotations injects the adapter through this setter, which fills the base class's
        // myAdapter.
        this.myAdapter = myAdapter;
    }

    @Override
    protected void afterRecyclerView() {
        myTitleBar.setTitle(R.string.activity_notice);
        // The loading dialog is dismissed when the adapter's load completes.
        AndroidTool.showLoadDialog(this);
        myAdapter.getMoreData();
        myAdapter.setOnItemClickListener((holder, banner, position) -> {
            AndroidTool.showLoadDialog(this);
            getActivity(banner);
        });
    }

    @Background
    void getActivity(ActivityBanner banner) {
        // The device model is sent with the request.
        afterGetActivity(myRestClient.getActivity(banner.getActivityId(), Build.MODEL, pre.userId().get()), banner);
    }

    /**
     * Forward type 1 opens the banner's web page. Otherwise a joined campaign with material and a
     * banner status other than 0 opens the campaign screen, and anything else its detail, with
     * the join button hidden when the status is 0.
     */
    @UiThread
    void afterGetActivity(BaseModelJson<ActivityModel> result, ActivityBanner banner) {
        AndroidTool.dismissLoadDialog();
        // On failure nothing opens and no message is shown.
        if (result == null || result.getStatus() != 1) {
            return;
        }
        // The banner's htmlUrl is copied onto the campaign because the detail screen loads the
        // model's htmlUrl.
        result.getData().setHtmlUrl(banner.getHtmlUrl());
        if (banner.getForwardType() == 1) {
            CommonWebViewActivity_.intent(this).title(banner.getTitle()).method(banner.getHtmlUrl()).start();
        } else if (result.getData().isJoinActivity() && result.getData().getMaterialSize() > 0 && banner.getStatus() != 0) {
            ActivityActivity_.intent(this).activityModel(result.getData()).start();
        } else {
            ActivityDetailActivity_.intent(this).isHidden(banner.getStatus() == 0).activityModel(result.getData()).start();
        }
    }
}
