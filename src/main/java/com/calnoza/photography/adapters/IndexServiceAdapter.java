/*
 * Drives a horizontal banner of IndexService items, each shown as an IndexServiceItemView page.
 * Once views are bound, afterView sizes and configures pager_service and attaches this adapter to
 * it. loadData pulls the full list from indexServiceDao in one call and hands it to afterLoadData.
 * notifyEmpty hides the whole ll_service block when that list has nothing to show. No paging is
 * done.
 */
package com.calnoza.photography.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.BasePagerAdapter;
import com.calnoza.photography.dao.IndexServiceDao;
import com.calnoza.photography.items.IndexServiceItemView;
import com.calnoza.photography.items.IndexServiceItemView_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.IndexService;
import com.calnoza.photography.tools.AndroidTool;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class IndexServiceAdapter extends BasePagerAdapter<IndexService, IndexServiceItemView> {
    @ViewById
    LinearLayout ll_service;

    @ViewById
    TextView txt_title;
    @ViewById
    TextView txt_page;
    @ViewById
    ViewPager pager_service;
    @RootContext
    Activity activity;

    @Bean
    IndexServiceDao indexServiceDao;

    /**
     * Runs only after the fields above are bound, so they are usable here. Width is the screen
     * width less 40 dp and height is 24% of it: on a 1080 px screen where 40 dp comes to 120 px,
     * the pager is 960 px wide and (int)(960*0.24)=230 px tall.
     */
    @AfterViews
    void afterView() {


        // Turning off child clipping here and on the pager lets neighbouring pages draw past the
        // pager's edges, so they show beside the centred page across the 10 dp page margin.
        ll_service.setClipChildren(false);
        int width = AndroidTool.getScreenWidth(activity) - AndroidTool.pxFromDp(activity, 40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                (int) (width * 0.24));
        params.gravity = Gravity.CENTER;
        pager_service.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager_service.setLayoutParams(params);
        pager_service.setPageMargin(AndroidTool.pxFromDp(activity, 10));
        pager_service.setClipChildren(false);
        // Keeps up to three pages on each side of the current one alive instead of re-creating
        // them while swiping.
        pager_service.setOffscreenPageLimit(3);
        pager_service.setAdapter(this);
    }

    @Override
    protected void notifyEmpty(boolean isEmpty) {
        if (isEmpty) {
            ll_service.setVisibility(View.GONE);
            return;
        }
        ll_service.setVisibility(View.VISIBLE);
    }

    @Override
    public Object getObjects() {
        return null;
    }

    @Override
    public IndexServiceItemView createView(int position) {
        return IndexServiceItemView_.build(context);
    }

    @Override
    public void loadData(Object... objects) {
        // Everything comes back in one call and the objects argument is ignored; this runs on the
        // caller's thread, and IndexServiceAdapter_ moves it onto a background thread.
        BaseModelJson<List<IndexService>> result = indexServiceDao.getAllData();
        afterLoadData(result);
    }

    /**
     * Left empty because all items arrive through loadData, so paging requests do nothing.
     */
    @Override
    public void getMoreData(boolean isRefresh, int pageIndex, int pageSize, Object... objects) {

    }
}
