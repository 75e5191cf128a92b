/*
 * Abstract base for a paged, pull-to-refresh list shown in an LLRecyclerView. Subclasses implement
 * afterLoadMore to fetch the page given by pageIndex into myAdapter. It is called once when the
 * views are bound, again on each pull (with pageIndex reset to 1 and isRefresh set), and on each
 * load-more (with pageIndex incremented). BaseModel events from the Otto bus reach notifyUI, which
 * ends a refresh, turns load-more on or off by comparing loaded items with the adapter's total,
 * and toggles the empty view. myAdapter must be set before the views are bound.
 */
package com.calnoza.photography.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;
import com.calnoza.photography.listener.OttoBus;
import com.calnoza.photography.model.BaseModel;
import com.leo.lu.llrecyclerview.LLRecyclerView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.leo.lu.llrecyclerview.ui.divideritemdecoration.VerticalDividerItemDecoration;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public abstract class BaseUltimateRecyclerViewFragment<T> extends BaseFragment {

    @Bean
    public OttoBus bus;

    @ViewById
    protected TextView empty_view;
    @ViewById
    protected LLRecyclerView llRecyclerView;
    @ViewById
    protected MyTitleBar myTitleBar;

    @ColorRes
    protected int main_tab_color,line_color;

    protected Paint paint = new Paint();

    protected MaterialHeader materialHeader;
    protected StoreHouseHeader storeHouseHeader;

    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;

    protected BaseUltimateRecyclerViewAdapter<T> myAdapter;

    /**
     * Set when a pull starts and cleared by notifyUI, which uses it to tell a refresh result from
     * a page append.
     */
    protected boolean isRefresh;

    /**
     * One-based page number read by afterLoadMore; reset to 1 on refresh.
     */
    protected int pageIndex = 1;

    @AfterInject
    public void afterBaseInject(){

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Two-column vertical grid used by horizontalItem.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

    }

    @AfterViews
    public void afterRecyclerView(){

        // Registered before the first afterLoadMore so that a BaseModel event posted on the bus
        // reaches notifyUI; unregistered in onDestroy.
        bus.register(this);
        llRecyclerView.setHasFixedSize(true);
        // Runs before setAdapter below but already reads myAdapter, so myAdapter must be non-null
        // at this point.
        setLayoutManager();

        enableEmptyViewPolicy();
        enableLoadMore();
        // Requests the first page while pageIndex is still 1.
        afterLoadMore();
        refreshingMaterial();

        setHorizontalDividerItemDecoration(35,35);

        llRecyclerView.setAdapter(myAdapter);

    }

    public void setHorizontalDividerItemDecoration(int leftMargin,int rightMargin){

        paint.setStrokeWidth(1);
        paint.setColor(line_color);

        llRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .margin(leftMargin,rightMargin)
                        .paint(paint)
                        .build()
        );
    }

    public void setVerticalDividerItemDecoration(int leftMargin,int rightMargin){

        paint.setStrokeWidth(1);
        paint.setColor(line_color);

        llRecyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(getActivity())
                        .margin(leftMargin,rightMargin)
                        .paint(paint)
                        .build()
        );
    }

    public void enableEmptyViewPolicy(){
        // Hook for subclasses; nothing by default.
    }

    public void setLayoutManager(){
        verticalItem();
    }

    public void verticalItem(){
        // The mode is written onto the adapter so that its layout choice matches the manager.
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Vertical;
        llRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void horizontalItem(){

        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Horizontal;
        llRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void refreshingMaterial(){

        llRecyclerView.setCustomSwipeToRefresh();

        materialHeader = new MaterialHeader(getActivity());
        // Three identical semi-transparent gray values, so the spinner does not cycle colors.
        int[] colors = {Color.argb(100,70,70,70),
                Color.argb(100,70,70,70),
                Color.argb(100,70,70,70)};
        materialHeader.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header takes full width and the height
        // of its content.
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        materialHeader.setPadding(0, 15, 0, 10);
        materialHeader.setPtrFrameLayout(llRecyclerView.mPtrFrameLayout);

        llRecyclerView.mPtrFrameLayout.removePtrUIHandler(storeHouseHeader);
        llRecyclerView.mPtrFrameLayout.autoRefresh(false);
        llRecyclerView.mPtrFrameLayout.setHeaderView(materialHeader);
        llRecyclerView.mPtrFrameLayout.addPtrUIHandler(materialHeader);
        llRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isRefresh = true;
                // Reloads from the first page; notifyUI then scrolls to the top and re-evaluates
                // load-more.
                pageIndex = 1;
                afterLoadMore();
            }
        });
        llRecyclerView.mPtrFrameLayout.setBackgroundColor(main_tab_color);

    }

    @Subscribe
    public void notifyUI(BaseModel bm){

        // Events that arrive while the fragment is not visible are ignored, and isRefresh keeps
        // its value.
        if (isVisible()){
            if(isRefresh){
                llRecyclerView.mPtrFrameLayout.refreshComplete();
                isRefresh = false;
                // Example: 10 items loaded of a total of 25 enables load-more, while 25 of 25
                // disables it, so the footer stops after the last page.
                if (myAdapter.getItems().size() < myAdapter.getTotal()) {
                    if (!llRecyclerView.isLoadMoreEnabled()) {
                        llRecyclerView.reenableLoadmore();
                    }
                } else {
                    if (llRecyclerView.isLoadMoreEnabled()) {
                        llRecyclerView.disableLoadmore();
                    }
                }
                linearLayoutManager.scrollToPosition(0);

            }else if(pageIndex == 1){

                // A first-page load that is not a pull also starts at the top; later pages keep
                // the scroll position.
                linearLayoutManager.scrollToPosition(0);

            }

            // The empty view depends on the adapter's total, not on the loaded item count.
            if (myAdapter.getTotal() == 0) {
                llRecyclerView.showEmptyView();
            } else {
                llRecyclerView.hideEmptyView();
            }
        }

    }

    public void enableLoadMore(){
        // 这里的loadmore是循环的 要注意数据下载完成后的处理
        llRecyclerView.setLoadMoreView(R.layout.bottom_progressbar);
        llRecyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> {

            // Example: 20 items with a total of 20 turns load-more off instead of requesting the
            // next page.
            if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                llRecyclerView.disableLoadmore();
            } else {

                // loadmore
                pageIndex++;
                afterLoadMore();
            }
        });
        // Turns the footer on at the start; notifyUI and the listener switch it off once all items
        // are loaded.
        llRecyclerView.reenableLoadmore();
    }

    public abstract void afterLoadMore();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops a spinning header when the fragment is hidden; isRefresh stays set, so the next
        // visible notifyUI still treats the result as a refresh.
        if(hidden){
            if (llRecyclerView.mPtrFrameLayout.isRefreshing()) {
                llRecyclerView.mPtrFrameLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach this fragment.
        bus.unregister(this);
        super.onDestroy();
    }

}
