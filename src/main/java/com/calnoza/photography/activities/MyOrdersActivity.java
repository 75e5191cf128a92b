/*
 * Shows the user's orders in four tabbed list pages: all, pending, ongoing and finished. It
 * selects the tab named by the whichFragment extra, whose value "0" to "3" equals the page
 * position. When an order number is passed, at launch or in a later intent, it looks up a
 * transaction id on a background thread after a one-second delay. On success it shows a payment
 * dialog whose button opens the team chat for that id. Later intents also reselect the tab and can
 * post "refresh_data" on the event bus.
 */
package com.calnoza.photography.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.adapters.FragmentPagerAdapter;
import com.calnoza.photography.customview.PaySuccessDialog;
import com.calnoza.photography.fragments.OrderListFragment;
import com.calnoza.photography.fragments.OrderListFragment_;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;
import com.calnoza.photography.tools.AndroidTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EActivity(R.layout.activity_my_orders)
public class MyOrdersActivity extends BaseActivity {

    /**
     * Receives its fragment manager in setFragmentPagerAdapter before being stored here.
     */
    FragmentPagerAdapter fragmentPagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as fields so each list page is built once in afterView and then held by the pager.
     */
    public OrderListFragment allOrder, orderOngoing, orderFinished, orderPending;
    @StringRes
    String order_all, order_pending, order_ongoing, order_finish;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager viewPager;
    @Bean
    MyErrorHandler myErrorHandler;
    @Bean
    PaySuccessDialog paySuccessDialog;

    @RestService
    MyRestClient myRestClient;
    @Extra
    String whichFragment;
    @Extra
    String bidPrice;
    @Extra
    String avatar;
    @Extra
    String orderNo;
    /**
     * Also reread from later intents in onNewIntent; when true a "refresh_data" event is posted.
     */
    @Extra
    boolean isRefresh;

    @Bean
    void setFragmentPagerAdapter(FragmentPagerAdapter fragmentPagerAdapter) {
        // The manager is attached here, before afterView hands the adapter its fragments and
        // attaches it to the pager.
        fragmentPagerAdapter.setFragmentManager(getSupportFragmentManager());
        this.fragmentPagerAdapter = fragmentPagerAdapter;
    }

    @Override
    protected void afterView() {
        // Registers the error handler before any request made by getOrderNoInfo.
        myRestClient.setRestErrorHandler(myErrorHandler);
        allOrder = OrderListFragment_.builder().whichFragment("0").build();
        orderOngoing = OrderListFragment_.builder().whichFragment("2").build();
        orderFinished = OrderListFragment_.builder().whichFragment("3").build();
        orderPending = OrderListFragment_.builder().whichFragment("1").build();
        // Insertion order fixes page positions: all 0, pending 1, ongoing 2, finished 3, matching
        // each fragment's whichFragment argument.
        fragments.add(allOrder);
        fragments.add(orderPending);
        fragments.add(orderOngoing);
        fragments.add(orderFinished);
        // Titles are added in the same order as the fragments so each tab gets the label of its
        // own page.
        List<String> titles = new ArrayList<>();
        titles.add(order_all);
        titles.add(order_pending);
        titles.add(order_ongoing);
        titles.add(order_finish);
        fragmentPagerAdapter.insertAll(fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);
        // With four pages, a limit of three keeps every page alive whichever tab is shown, so
        // switching tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // For example whichFragment "2" selects position 2, the ongoing list; any unmatched value
        // falls back to the all-orders page.
        switch (whichFragment) {
            case "0":
                viewPager.setCurrentItem(0);
                break;
            case "1":
                viewPager.setCurrentItem(1);
                break;
            case "2":
                viewPager.setCurrentItem(2);
                break;
            case "3":
                viewPager.setCurrentItem(3);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }

        // The payment lookup runs only when a non-empty order number came with the launch intent.
        if ( !StringUtils.isEmpty(orderNo)){
            getOrderNoInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each extra is reread from the new intent, so a missing key resets its field to null or
        // false instead of keeping the launch value.
        whichFragment = intent.getStringExtra("whichFragment");
        switch (whichFragment) {
            case "0":
                viewPager.setCurrentItem(0);
                break;
            case "1":
                viewPager.setCurrentItem(1);
                break;
            case "2":
                viewPager.setCurrentItem(2);
                break;
            case "3":
                viewPager.setCurrentItem(3);
                break;
            default:
                viewPager.setCurrentItem(0);
                break;
        }
        orderNo = intent.getStringExtra("orderNo");
        bidPrice = intent.getStringExtra("bidPrice");
        avatar = intent.getStringExtra("avatar");
        isRefresh = intent.getBooleanExtra("isRefresh", false);

        if ( !StringUtils.isEmpty(orderNo)){
            // Notifies bus subscribers to refresh before starting the delayed lookup.
            ottoBus.post("refresh_data");
            getOrderNoInfo();
        }

        if ( isRefresh ){
            ottoBus.post("refresh_data");
        }
    }

    @Background(delay = 1000)
    void getOrderNoInfo() {
        afterGetOrderNoInfo(myRestClient.getTid(orderNo));
    }

    @UiThread
    void afterGetOrderNoInfo(BaseModelJson<Map<String, String>> result) {
        AndroidTool.dismissLoadDialog();
        if (result != null && result.getStatus() == 1) {
            show(result.getData().get("tid"));
        }else{
            AndroidTool.showToast(this,"查询支付失败");
        }
    }

    /**
     * 订单支付成功
     */
    private void show(final String tId) {

        // The content shows the bidPrice extra; the right button closes the dialog and opens
        // MyTeamActivity_ for the transaction id, passing null for the other arguments.
        paySuccessDialog.setContent("已付款￥ "+bidPrice).hideAvatar().setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySuccessDialog.dismiss();
                MyTeamActivity_.start(MyOrdersActivity.this,tId,null,null,null,MyTeamActivity_.class);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        paySuccessDialog.createDialog().show();
    }
}
