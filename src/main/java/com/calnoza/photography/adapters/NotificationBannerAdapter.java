/*
 * Pager adapter that shows every stored ActivityBanner as a centred carousel with its neighbours
 * peeking in, and hides its container when there are none. afterView sizes the pager from the
 * screen width and attaches this adapter to it. loadData reads all banners from the local DAO and
 * hands them to afterLoadData, and notifyEmpty switches ll_activity between gone and visible.
 * There is no paging: getMoreData does nothing.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.dao.ActivityBannerDao;
import com.calnoza.photography.items.NotificationBannerItemView;
import com.calnoza.photography.items.NotificationBannerItemView_;
import com.calnoza.photography.model.ActivityBanner;
import com.calnoza.photography.tools.AndroidTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class NotificationBannerAdapter extends BasePagerAdapter<ActivityBanner, NotificationBannerItemView> {
    @RootContext
    Activity activity;

    @Bean
    ActivityBannerDao activityBannerDao;

    @ViewById
    LinearLayout ll_activity;

    @ViewById
    FrameLayout fm_root;

    @ViewById
    ViewPager pager_view;

    @AfterViews
    void afterView() {
        // Clipping is turned off on both the root and the pager so pages next to the current one,
        // placed 10dp away, stay visible outside the narrower pager.
        fm_root.setClipChildren(false);
        // Pager width is the screen width minus 40dp, and the height is 45% of that. On a 1080px
        // screen at density 3: 1080 - 120 = 960px wide, 960 * 0.45 = 432px high.
        int i = AndroidTool.getScreenWidth(activity) - AndroidTool.pxFromDp(activity, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(i, (int) (i * 0.45));
        lp.gravity = Gravity.CENTER;
        pager_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager_view.setLayoutParams(lp);
        pager_view.setPageMargin(AndroidTool.pxFromDp(activity, 10));
        pager_view.setClipChildren(false);
        // Keeps up to three pages on each side attached, so the neighbours shown through the
        // disabled clipping are already built.
        pager_view.setOffscreenPageLimit(3);
        pager_view.setAdapter(this);
    }

    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {
    }

    @Override
    public NotificationBannerItemView createView(int position) {
        // Uses the inherited context field, which the subclass sets from the root Activity.
        return NotificationBannerItemView_.build(context);
    }

    @Override
    public void loadData(Object... objects) {
        // Synchronous read of every stored banner. It runs on whichever thread calls this method,
        // so the threading is decided by the override.
        afterLoadData(activityBannerDao.getAllData());
    }

    @Override
    protected void notifyEmpty(boolean isEmpty) {
        if (isEmpty) {
            ll_activity.setVisibility(View.GONE);
        } else {
            ll_activity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object getObjects() {
        return null;
    }

}
