/*
 * Lists film editors the user can choose for an order, paged from the server through the adapter.
 * Each request uses the order's delivery time, period, number and activity, plus the current
 * filter's sort and price range. The right title button toggles a filter popup, and a
 * FilterCondition posted on the Otto bus replaces the filter and reloads from page one. The empty
 * layout stays visible until a load completes, and tapping an editor opens its detail screen in
 * select mode. A "finish_activity" string on the bus closes the screen. The bus is registered once
 * in afterView and unregistered at most once, from finish() or onDestroy().
 */
package com.calnoza.photography.activities;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.RecommendFilmEditorAdapter;
import com.calnoza.photography.constant.Constants;
import com.calnoza.photography.customview.ScreenCondtionPopupWindow;
import com.calnoza.photography.model.FilmEditor;
import com.calnoza.photography.model.FilterCondition;
import com.calnoza.photography.model.OrderItem;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_select_editor)
public class SelectEditorActivity extends BaseUltimateRecyclerViewActivity<FilmEditor> {
    @Extra
    protected OrderItem orderItem;
    TextView textView;

    FilterCondition filterCondition;
    @Bean
    ScreenCondtionPopupWindow screenCondtionPopupWindow;
    @StringRes
    String text_film_editor_bookmark_empty;
    @ViewById
    MyTitleBar myTitleBar;
    @ViewById
    RelativeLayout rl_empty;
    @ColorRes
    int app_bg;
    /**
     * Guards unregistration: both finish() and onDestroy() call unregisterBus, and Otto throws
     * IllegalArgumentException when an object that is not registered is unregistered.
     */
    private boolean busRegistered;

    @Bean
    void setAdapter(RecommendFilmEditorAdapter adapter) {
        myAdapter = adapter;
    }

    @Override
    protected void afterView() {
        rl_empty.setVisibility(View.VISIBLE);
        llRecyclerView.setVisibility(View.GONE);
        ottoBus.register(this);
        busRegistered = true;
        empty_view.setText(R.string.no_more_editor);
        filterCondition = new FilterCondition();
        textView = myTitleBar.getmRightTextView();
        textView.setSelected(false);
        textView.invalidate();
        screenCondtionPopupWindow.setOnDismissListener(() -> {
            textView.setSelected(false);
            textView.invalidate();
        });
        myTitleBar.setRightTextOnClickListener(v -> {
            if (screenCondtionPopupWindow.isShowing()) {
                dismissPopup();
            } else {
                showPopup();
            }
        });
        // With an order, the filter starts as bookmark "1", no price bounds, order type "0" and no
        // service ids; without one the new FilterCondition is used as constructed.
        if (orderItem != null) {
            filterCondition.setBookmark("1");
            filterCondition.setMinMoney(null);
            filterCondition.setMaxMoney(null);
            filterCondition.setOrderType("0");
            filterCondition.setServiceIds("");
        }
        setListener();
    }

    private void setListener() {
        myAdapter.setOnItemClickListener((holder, o, i) -> {
            FilmEditor filmEditor = (FilmEditor) o;
            // Opens the detail screen in select mode, passing the editor's discount price as the
            // bid price along with the order and editor id.
            FilmEditorInfoActivity_.intent(SelectEditorActivity.this)
                    .isSelect(true)
                    .filmEditor(filmEditor)
                    .orderItem(orderItem)
                    .bidPrice(filmEditor.getDiscountPrice())
                    .editorId(filmEditor.getEditorId())
                    .start();

        });
    }

    @Subscribe
    public void toFinished(String TAG) {
        if ("finish_activity".equals(TAG)) finish();
    }

    /**
     * Left empty on purpose: registration happens once in afterView and unregistration in
     * finish() or onDestroy(), not in the base class lifecycle hooks.
     */
    @Override
    protected void unregister() {

    }

    @Override
    protected void register() {

    }

    @Override
    public void afterLoadMore() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", pre.userId().get());
        params.put("isUrgent", 0);
        // orderItem is read here without a null check, so every page load needs the orderItem
        // extra to be set.
        params.put("deliveryMins", orderItem.getFilmTime());
        params.put("deliveryPeriod", orderItem.getMakePeriod());
        params.put("sortType", filterCondition.getOrderType());
        params.put("startPrice", filterCondition.getMinMoney());
        params.put("endPrice", filterCondition.getMaxMoney());
        params.put("orderNo", orderItem.getOrderNo());
        params.put("activityId", orderItem.getActivityId());
        // isActivity is 1 only when the order has a non-empty activity id; a null or "" id gives
        // 0.
        params.put("isActivity", StringUtils.isEmpty(orderItem.getActivityId()) ? 0 : 1);
        params.put("mobileFrom", Build.MODEL);
        // pageIndex and isRefresh come from the base class; NotifyUI sets them to 1 and true
        // before calling here.
        myAdapter.getMoreData(pageIndex, Constants.PAGE_SIZE, isRefresh, params);
    }

    private void dismissPopup() {
        textView.setSelected(false);
        textView.invalidate();
        screenCondtionPopupWindow.dismiss();
    }

    private void showPopup() {
        textView.setSelected(true);
        textView.invalidate();
        screenCondtionPopupWindow.showAsDropDown(myTitleBar);
    }

    @Subscribe
    public void NotifyUI(FilterCondition filterCondition) {
        // The list is hidden and the popup dismissed even when the posted condition is null, in
        // which case no reload starts.
        rl_empty.setVisibility(View.VISIBLE);
        llRecyclerView.setVisibility(View.GONE);
        if (filterCondition != null) {
            this.filterCondition = filterCondition;
            isRefresh = true;
            pageIndex = 1;
            afterLoadMore();
        }
        dismissPopup();
    }

    @Override
    public void afterGetDataComplete() {
        // Undoes the hiding done in afterView and NotifyUI, so the list appears only once a load
        // has finished.
        llRecyclerView.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
    }

    @Subscribe
    public void finishActivity(String TAG) {
        // Handles the same "finish_activity" string as toFinished; if both run, the busRegistered
        // check keeps the second finish() from unregistering again.
        if ("finish_activity".equals(TAG)) finish();
    }

    @Override
    public void finish() {
        unregisterBus();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that never pass through finish(), such as the system destroying the
        // activity.
        unregisterBus();
        super.onDestroy();
    }

    private void unregisterBus() {
        if (busRegistered) {
            ottoBus.unregister(this);
            busRegistered = false;
        }
    }
}
