/*
 * Creates an order for a new user with PushNoticeTest.newOrder, loads it back through the app's
 * REST client and opens the payment screen on it. The test then goes through the editor list, a
 * price filter, one editor's page and the pay sheet. PayOrderTest's helpers find the list inside
 * the LLRecyclerView, click a row of the bottom sheet, and read the order from StandIn.SERVER's
 * state. The flow ends with a pay request of type 1 stored on the order while the order stays
 * unpaid.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmEditorInfoActivity_;
import com.calnoza.photography.activities.PaymentActivity_;
import com.calnoza.photography.activities.SelectEditorActivity_;
import com.calnoza.photography.model.FilterCondition;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyRestClient_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The bidding editor of an order, another editor chosen from the list, then Alipay (unpaid here). */
@RunWith(RobolectricTestRunner.class)
public class ChooseEditorTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void chooseAnotherEditorAndPay() {
        int userId = StandIn.signIn(app, "13800000025");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        // The OrderItem comes back from the REST call, so the payment screen gets the order in the
        // form the server returns it.
        OrderItem orderItem = new MyRestClient_(app).getOrderDetailByOrderNo(orderNo).getData();
        PaymentActivity_ payment = Robolectric.buildActivity(PaymentActivity_.class,
                PaymentActivity_.intent(app).orderItem(orderItem).get()).setup().get();
        View pay = payment.findViewById(R.id.go_to_pay);
        // The wait takes go_to_pay turning enabled as the point the payment screen is ready.
        StandIn.await(pay::isEnabled);

        payment.findViewById(R.id.txt_more).performClick();
        Intent select = StandIn.nextScreen(payment);
        assertEquals(SelectEditorActivity_.class.getName(), select.getComponent().getClassName());
        SelectEditorActivity_ editors = Robolectric.buildActivity(SelectEditorActivity_.class, select).setup().get();
        RecyclerView list = PayOrderTest.recycler(editors.findViewById(R.id.llRecyclerView));
        // At least two editors must be listed before the filter is applied.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // the filter's price range and order (by price, highest first): editors 101 (199) and 102 (159)
        FilterCondition filter = new FilterCondition();
        filter.setMinMoney("150");
        filter.setMaxMoney("200");
        filter.setOrderType("2");
        // NotifyUI is called directly with the filter: prices from 150 to 200 and order type 2.
        editors.NotifyUI(filter);
        // The list view is visible again once the filtered results are shown.
        StandIn.await(() -> editors.findViewById(R.id.llRecyclerView).getVisibility() == View.VISIBLE);
        // A layout pass makes the rows exist as children, so they can be counted and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("林剪辑", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("看过你的需求，旅行和婚礼题材我最拿手，节奏明快", ((TextView) list.getChildAt(0).findViewById(R.id.text_desc)).getText().toString());
        // The second row, the cheaper of the two editors, opens that editor's info screen.
        list.getChildAt(1).performClick();
        Intent info = StandIn.nextScreen(editors);
        assertEquals(FilmEditorInfoActivity_.class.getName(), info.getComponent().getClassName());

        FilmEditorInfoActivity_ editor = Robolectric.buildActivity(FilmEditorInfoActivity_.class, info).setup().get();
        View goPay = editor.findViewById(R.id.go_to_pay);
        // go_to_pay must be both visible and enabled before it is clicked.
        StandIn.await(() -> goPay.getVisibility() == View.VISIBLE && goPay.isEnabled());
        goPay.performClick();
        PayOrderTest.pick(0); // Alipay
        // The click has reached the server once the stored order has a payRequest.
        StandIn.await(() -> PayOrderTest.order(orderNo).has("payRequest"));
        JsonObject order = PayOrderTest.order(orderNo);
        assertEquals(1, order.getAsJsonObject("payRequest").get("payType").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
    }
}
