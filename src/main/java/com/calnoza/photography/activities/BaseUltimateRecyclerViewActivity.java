/*
 * Shows a paged list in an LLRecyclerView, with pull-to-refresh, load-more and an empty view. Once
 * views are bound, afterRecyclerView installs the layout, an optional parallax header, load-more
 * and the Material refresh header, and calls afterLoadMore, which subclasses implement to request
 * page pageIndex. Results arrive as BaseModel events on the Otto bus in notifyUI. It closes a
 * refresh, switches load-more on or off by comparing loaded items with the adapter total, steps
 * pageIndex back after a failed page, and updates the empty view. Pulling to refresh resets
 * pageIndex to 1 and sets isRefresh, while load-more increments pageIndex.
 */
package com.calnoza.photography.activities;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;
import com.calnoza.photography.model.BaseModel;
import com.leo.lu.llrecyclerview.LLRecyclerView;
import com.velmelio.baserecyclerviewadapterhelper.divideritemdecoration.HorizontalDividerItemDecoration;
import com.leo.lu.llrecyclerview.ui.divideritemdecoration.VerticalDividerItemDecoration;
import com.leo.lu.llrecyclerview.ui.header.RentalsSunHeaderView;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity
public abstract class BaseUltimateRecyclerViewActivity <T> extends BaseActivity {

    /**
     * One-based page to request. Load-more raises it, refresh resets it to 1, and a failed later
     * page lowers it again.
     */
    protected int     pageIndex = 1;
    /**
     * Layout for the parallax header. Set it before views are bound; 0 or less means no header.
     */
    protected int     layoutId;
    /**
     * Set when a pull starts, so the next notifyUI treats its result as a fresh first page.
     */
    protected boolean isRefresh;

    @ViewById protected MyTitleBar             myTitleBar;
    @ViewById protected LLRecyclerView         llRecyclerView;
    @ViewById protected TextView   empty_view;
    @ColorRes protected int        line_color,main_tab_color;

    protected StoreHouseHeader       storeHouseHeader;
    protected MaterialHeader         materialHeader;
    protected RentalsSunHeaderView   header;

    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager   gridLayoutManager;
    protected BaseUltimateRecyclerViewAdapter<T> myAdapter;
    /**
     * Checked by every refresh handler's checkCanDoRefresh. Clearing it stops pulls without
     * removing the header.
     */
    protected boolean             canPullRefresh;

    /**
     * Created before views are bound because afterRecyclerView installs one through
     * setLayoutManager. The grid has 2 columns.
     */
    @AfterInject
    public void afterBaseInject(){
        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false);
    }

    @AfterViews
    public void afterRecyclerView(){
        llRecyclerView.setHasFixedSize(true);
        setLayoutManager();
        if(layoutId > 0)enableParallaxHeader(layoutId);
        enableEmptyViewPolicy();
        enableLoadMore();
        // Fetches the first page at once with pageIndex 1 and isRefresh false, so notifyUI handles
        // that result in its pageIndex == 1 branch.
        afterLoadMore();
        refreshingMaterial();
        // Adds 35-pixel margins on both sides. Each call adds another decoration.
        setHorizontalDividerItemDecoration(35,35);

        llRecyclerView.setAdapter(myAdapter);
    }

    public abstract void afterLoadMore();

    public void setHorizontalDividerItemDecoration(int leftMargin,int rightMargin){
        // Uses the same shared paint as the vertical variant, so width and color are reset on
        // every call.
        paint.setStrokeWidth(1);
        paint.setColor(this.line_color);
        llRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .margin(leftMargin,rightMargin).paint(paint).build());
    }
    public void setVerticalDividerItemDecoration(int leftMargin,int rightMargin){
        paint.setStrokeWidth(1);
        paint.setColor(this.line_color);
        llRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .margin(leftMargin, rightMargin).paint(paint).build());
    }

    public void setLayoutManager(){
        verticalItem();
    }

    public void verticalItem() {
        // Keeps the adapter's orientation flag in step with the installed manager.
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Vertical;
        llRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void horizontalItem() {
        myAdapter.verticalAndHorizontal = BaseUltimateRecyclerViewAdapter.VerticalAndHorizontal.Horizontal;
        llRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Three vertical columns, applied to the given view. The adapter flag is left unchanged.
     */
    public void configStaggerLayoutManager(LLRecyclerView rv) {
        StaggeredGridLayoutManager gaggeredGridLayoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(gaggeredGridLayoutManager);
    }

    public void refreshingRentalsSun(){
        canPullRefresh = true;
        llRecyclerView.refreshingRentalsSun();
        header = new RentalsSunHeaderView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the header's own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, 15, 0, 10);
        header.setUp(llRecyclerView.mPtrFrameLayout);

        llRecyclerView.mPtrFrameLayout.setHeaderView(header);
        llRecyclerView.mPtrFrameLayout.addPtrUIHandler(header);
        llRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull needs both the flag and content scrolled to its top.
                return  canPullRefresh&&PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reset before fetching, so afterLoadMore asks for page 1 and notifyUI closes the
                // refresh.
                isRefresh = true;
                pageIndex = 1;
                afterLoadMore();
            }
        });

        llRecyclerView.mPtrFrameLayout.setBackgroundColor(main_tab_color);
    }

    public void refreshingMaterial(){
        canPullRefresh = true;
        llRecyclerView.setCustomSwipeToRefresh();
        materialHeader = new MaterialHeader(this);
        int[] colors = new int[]{Color.argb(100,70,70,70),Color.argb(100,70,70,70), Color.argb(100,70,70,70)};
        materialHeader.setColorSchemeColors(colors);
        materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        materialHeader.setPadding(0, 15, 0, 10);
        materialHeader.setPtrFrameLayout(llRecyclerView.mPtrFrameLayout);
        // Removes a store-house header left by an earlier refreshingString call. The two methods
        // undo each other's header.
        llRecyclerView.mPtrFrameLayout.removePtrUIHandler(storeHouseHeader);
        llRecyclerView.mPtrFrameLayout.autoRefresh(false);
        llRecyclerView.mPtrFrameLayout.setHeaderView(materialHeader);
        llRecyclerView.mPtrFrameLayout.addPtrUIHandler(materialHeader);
        llRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return canPullRefresh&&PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                pageIndex = 1;
                afterLoadMore();
            }
        });
        llRecyclerView.mPtrFrameLayout.setBackgroundColor(main_tab_color);
    }

    public void refreshingString(){
        canPullRefresh = true;
        llRecyclerView.setCustomSwipeToRefresh();
        storeHouseHeader = new StoreHouseHeader(this);
        storeHouseHeader.initWithString("loading");

        // Mirrors refreshingMaterial: the Material header's handler is removed before the text
        // header goes in.
        llRecyclerView.mPtrFrameLayout.removePtrUIHandler(materialHeader);
        llRecyclerView.mPtrFrameLayout.setHeaderView(storeHouseHeader);
        llRecyclerView.mPtrFrameLayout.addPtrUIHandler(storeHouseHeader);
        llRecyclerView.mPtrFrameLayout.autoRefresh(false);
        llRecyclerView.mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return canPullRefresh&&PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                pageIndex = 1;
                afterLoadMore();
            }
        });
        llRecyclerView.mPtrFrameLayout.setBackgroundColor(main_tab_color);

    }



    /**
     * Receives BaseModel events posted on ottoBus while this screen is registered, which is
     * between onResume and onPause.
     */
    @Subscribe
    public void notifyUI(BaseModel bm) {
        if (isRefresh) {
            // Example: after a refresh with 20 of 45 items loaded, load-more is turned back on.
            // With 45 of 45 it is turned off.
            llRecyclerView.mPtrFrameLayout.refreshComplete();
            isRefresh = false;
            if (myAdapter.getItems().size() < myAdapter.getTotal()) {
                if (!llRecyclerView.isLoadMoreEnabled())
                    llRecyclerView.reenableLoadmore();
            } else {
                if (llRecyclerView.isLoadMoreEnabled()) llRecyclerView.disableLoadmore();
            }
            linearLayoutManager.scrollToPosition(0);
        } else if (bm.getStatus() != 1 && pageIndex > 1) {
            // a failed page is asked for again on the next load-more
            pageIndex--;
        } else if (pageIndex == 1) {
            // A first page outside a refresh, such as the initial load, also starts at the top.
            linearLayoutManager.scrollToPosition(0);
        }
        // Runs for every result, success or failure, after the paging state is settled.
        afterGetDataComplete();
        emptyView();
    }

    public void afterGetDataComplete(){

    }

    public void emptyView() {
        // The empty view appears only when the total is 0 and there is no header, so a screen with
        // a header never shows it.
        if ( myAdapter.getTotal() == 0 && !myAdapter.hasHeaderView()) {
            llRecyclerView.showEmptyView();
        } else {
            llRecyclerView.hideEmptyView();
        }
    }

    /**
     * Hook called during setup, before load-more is enabled. It does nothing unless overridden.
     */
    public void enableEmptyViewPolicy() {
    }


    public void enableParallaxHeader(int layoutId) {
        // Inflated against the inner RecyclerView to get its layout params, but not attached.
        // setParallaxHeader adds it.
        View view = layoutInflater.inflate(layoutId,llRecyclerView.mRecyclerView,false);
        llRecyclerView.setParallaxHeader(view);
        llRecyclerView.setOnParallaxScroll((percentage, offset, parallax) -> {
        });
    }

    public void enableLoadMore(){
        llRecyclerView.setLoadMoreView(null);
        llRecyclerView.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> {
            // Example: with 20 of 45 items loaded, pageIndex goes from 1 to 2 and afterLoadMore
            // asks for page 2. At 45 of 45, load-more is switched off and nothing is fetched.
            if (myAdapter.getItems().size() >= myAdapter.getTotal()) {
                llRecyclerView.disableLoadmore();
            } else {
                pageIndex++;
                afterLoadMore();
            }
        });
        // Enabled up front. notifyUI turns it off after a refresh that has loaded everything.
        llRecyclerView.reenableLoadmore();
    }
}
