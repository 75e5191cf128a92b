/*
 * Shows recommended categories in a ViewPager whose size follows the screen width. afterView
 * computes the page width, attaches this adapter to the pager and calls loadData, which gets the
 * list from myRestClient and passes it to afterLoadData. When the list is not empty, notifyEmpty
 * shows the root frame and centres the pager with a fixed aspect ratio and a page gap.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.items.FindRecommendItemView;
import com.calnoza.photography.items.FindRecommendItemView_;
import com.calnoza.photography.model.FindRecommend;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * Recommended category adapter
 * 分类推荐适配器
 */
@EBean
public class FindRecommendAdapter extends BasePagerAdapter<FindRecommend,FindRecommendItemView> {
    @RootContext
    Activity activity;

    @ViewById
    FrameLayout fm_root;
    @ViewById
    ViewPager pager_category;
    int width=0;

    @AfterViews
    void afterView() {
        // Page width is the screen width minus 40dp; on a 1080px screen at 3x density that is 1080
        // - 120 = 960px.
        width = AndroidTool.getScreenWidth(activity)- AndroidTool.pxFromDp(activity, 40);
        pager_category.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager_category.setOffscreenPageLimit(2);//设置预加载页面数量
        pager_category.setAdapter(this);
        // When this object is the subclass, this call goes to its override, so the rest call runs
        // off the UI thread.
        loadData();
    }

    @Override
    protected void notifyEmpty(boolean isShown) {
        if (!isShown) {
            fm_root.setVisibility(View.VISIBLE);
            // With clipping off, neighbouring pages can draw outside the narrowed pager, inside
            // the root frame.
            fm_root.setClipChildren(false);
            // Height is 96% of the width, truncated: 960 * 0.96 = 921.6 gives 921px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (width * 0.96));
            layoutParams.gravity = Gravity.CENTER;
            pager_category.setLayoutParams(layoutParams);
            pager_category.setPageMargin(AndroidTool.pxFromDp(activity, 10));
        }
    }

    @Override
    public void loadData(Object... objects) {
        afterLoadData(myRestClient.getFindRecommendData());
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }


    @Override
    public Object getObjects() {
        // Returns the width from afterView, boxed as an Integer; it is 0 until afterView has run.
        return width;
    }

    @Override
    public FindRecommendItemView createView(int position) {
        return FindRecommendItemView_.build(activity);
    }
}
