/*
 * Base class for paged list fragments in a view pager. After injection it builds a linear manager
 * and a two-column grid manager. After views are bound it registers on the Otto bus, sets up the
 * layout manager, divider, pull-to-refresh header and load-more listener on the LLRecyclerView,
 * attaches the subclass's adapter, and then calls afterView. Pull-to-refresh resets pageIndex to 1
 * and load-more increments it, and both then call the subclass's afterLoadMore. A BaseModel posted
 * on the bus reaches notifyUI, which ends the refresh, turns load-more on or off against the
 * adapter's total, and shows or hides the empty view.
 */
package com.calnoza.photography.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
public abstract class BaseUltimateRecyclerViewViewPagerFragment<T> extends ViewPagerFragment{

    @Bean
    public OttoBus bus;
    @ViewById
    protected MyTitleBar myTitleBar;
    @ViewById
    protected LLRecyclerView llRecyclerView;
    @ViewById
    protected TextView empty_view;
    protected StoreHouseHeader storeHouseHeader;
    protected MaterialHeader materialHeader;
    /**
     * Must be assigned by the subclass before afterRecyclerView runs, because verticalItem and
     * setAdapter dereference it; its item count and total decide whether more pages exist.
     */
    protected BaseUltimateRecyclerViewAdapter<T> myAdapter;
    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;

    @ColorRes
    protected int line_color, main_tab_color;

    /**
     * Set when a pull-to-refresh starts and cleared by the next visible notifyUI, which uses it to
     * tell a refresh answer from a load-more answer.
     */
    protected boolean isRefresh;
    /**
     * One-based page number for afterLoadMore: refresh resets it to 1, load-more increments it,
     * and notifyUI steps it back when a later page fails.
     */
    protected int pageIndex = 1;

    /**
     * One Paint is shared by both divider builders, so each builder resets the stroke width and
     * colour before use.
     */
    protected Paint paint = new Paint();

    /**
     * Both managers are created once here, so verticalItem and horizontalItem only swap them in.
     */
    @AfterInject
    public void afterBaseInject() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Two spans, vertical scrolling, not reversed.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2, StaggeredGridLayoutManager.VERTICAL, false);
    }

    @AfterViews
    public void afterRecyclerView(){
        // Registration lasts until onDestroy, so BaseModel events reach notifyUI for the
        // fragment's whole life.
        bus.register(this);

        llRecyclerView.setHasFixedSize(true);

        // Sets the adapter's orientation flag and the matching manager before the adapter is
        // attached below.
        setLayoutManager();

        enableEmptyViewPolicy();

        enableLoadMore();

        refreshingMaterial();

        // Each call adds one more decoration, so a subclass that calls a divider method again
        // stacks a second divider instead of replacing this one.
        setHorizontalDividerItemDecoration(35, 35);

        llRecyclerView.setAdapter(myAdapter);

        afterView();
    }

    public void setHorizontalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(1f);
        paint.setColor(line_color);
        llRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).margin(leftMargin, rightMargin).paint(paint).build());
    }

    public void setVerticalDividerItemDecoration(int leftMargin, int rightMargin) {
        paint.setStrokeWidth(1f);
        paint.setColor(line_color);

        llRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getActivity()).margin(leftMargin, rightMargin).paint(paint).build());
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void enableEmptyViewPolicy() {
    }

    /**
     * Subclasses override this and call horizontalItem to get the two-column grid.
     */
    public void setLayoutManager() {
        //竖向
        verticalItem();
    }

    public void verticalItem() {
        // The adapter flag and the layout manager are changed together so that the adapter's item
        // layout matches the manager.
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Vertical;
        llRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void horizontalItem() {
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Horizontal;
        llRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void refreshingMaterial(){
        llRecyclerView.setCustomSwipeToRefresh();

        materialHeader = new MaterialHeader(getActivity());

        // Three identical semi-transparent grey values for the spinner.
        int[] colors = {Color.argb(100, 70, 70, 70), Color.argb(100, 70, 70, 70), Color.argb(100, 70, 70, 70)};
        materialHeader.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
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
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // For example, after scrolling to page 3 a pull sets pageIndex back to 1 and
                // reloads from the first page.
                isRefresh = true;
                pageIndex = 1;

                afterLoadMore();
            }
        });

        llRecyclerView.mPtrFrameLayout.setBackgroundColor(main_tab_color);
    }

    @Subscribe
    public void notifyUI(BaseModel bm) {
        // Events that arrive while the fragment is not visible are dropped, and in that case
        // isRefresh stays set.
        if (isVisible()) {
            if (isRefresh) {
                llRecyclerView.mPtrFrameLayout.refreshComplete();

                isRefresh = false;

                // With 20 items of a total of 45, load-more is turned back on; with 45 of 45 it is
                // turned off.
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
            } else {
                // a failed page is asked for again on the next load-more
                if (bm.getStatus() != 1 && pageIndex > 1) pageIndex--;
                // For example, a failed page 2 drops pageIndex to 1 and the list scrolls to the
                // top.
                if (pageIndex == 1) linearLayoutManager.scrollToPosition(0);
            }

            // The empty view follows the adapter's reported total, not the number of items it
            // holds.
            if (myAdapter.getTotal() == 0) llRecyclerView.showEmptyView();
            else llRecyclerView.hideEmptyView();
        }
    }

    public void enableLoadMore(){
        llRecyclerView.setLoadMoreView(R.layout.bottom_progressbar);

        llRecyclerView.setOnLoadMoreListener(new LLRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // When all items are loaded (20 of 20), load-more is disabled and no request is
                // made; otherwise the next page is requested.
                if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                    llRecyclerView.disableLoadmore();

                } else {
                    pageIndex++;

                    afterLoadMore();
                }
            }
        });

        // Starts enabled; after the first refresh, notifyUI turns it off if every item is already
        // loaded.
        llRecyclerView.reenableLoadmore();
    }

    public abstract void afterView();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Leaving the page mid-refresh collapses the header. isRefresh is left set, so the late
        // answer is still handled as a refresh.
        if (!isVisible){
            if (llRecyclerView.mPtrFrameLayout.isRefreshing()){
                llRecyclerView.mPtrFrameLayout.refreshComplete();
            }
        }
    }

    /**
     * Loads page pageIndex. The refresh only ends when a BaseModel is then posted on the bus for
     * notifyUI.
     */
    public abstract void afterLoadMore();
}
