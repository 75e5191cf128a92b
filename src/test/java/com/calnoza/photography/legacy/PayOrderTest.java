/*
 * Opens the pay screen for a fresh order and checks that no upload banner shows and that the film
 * line prints the stored basePrice. It then turns on urgent production and pays with the first
 * option of the sheet. The static helpers are shared with the other tests in this package: pick
 * clicks a row of the bottom sheet now showing, recycler finds the first RecyclerView in a view
 * tree, and order returns a detached copy of an order from StandIn.SERVER's state.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.PayActivity_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The payment page of an unpaid order: urgent production, then Alipay, which the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void urgentDoublesThePriceAndPayingLeavesTheOrderUnpaid() {
        int userId = StandIn.signIn(app, "13800000026");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        // The pay screen is opened by order number alone.
        PayActivity_ pay = Robolectric.buildActivity(PayActivity_.class,
                PayActivity_.intent(app).orderNo(orderNo).get()).setup().get();
        Button btnPay = pay.findViewById(R.id.btn_pay);
        // btn_pay turning enabled is taken as the order having loaded.
        StandIn.await(btnPay::isEnabled);
        // nothing is uploading: no upload banners, no pause
        for (int id : new int[]{R.id.sim_net_warn, R.id.upload_fail_retry, R.id.has_pause_task, R.id.ll_uploading, R.id.view_pause}) {
            assertEquals(View.GONE, pay.findViewById(id).getVisibility());
        }
        // The expected film line is the text_price format applied to the stored basePrice.
        assertEquals(pay.getString(R.string.text_price, order(orderNo).get("basePrice").getAsDouble()),
                ((TextView) pay.findViewById(R.id.txt_pay_film)).getText().toString());

        pay.findViewById(R.id.rl_jia_ji).performClick();
        pick(0); // 是: urgent
        // After urgent is chosen, the pay button's text must contain 398, and the server must
        // store isUrgent as 1.
        StandIn.await(() -> btnPay.getText().toString().contains("398"));
        assertEquals(1, order(orderNo).get("isUrgent").getAsInt());

        btnPay.performClick();
        pick(0); // Alipay
        // Any toast marks the end of the payment attempt; its text is not checked.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        JsonObject order = order(orderNo);
        // A pay request of type 1 was stored, yet the order is still unpaid.
        assertEquals(1, order.getAsJsonObject("payRequest").get("payType").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
    }

    /** Clicks a row of the bottom sheet shown last. */
    static void pick(int position) {
        RecyclerView[] sheet = new RecyclerView[1];
        StandIn.await(() -> {
            // Every shown dialog is scanned on each poll, and the last one that is showing and
            // holds a list wins, so an earlier sheet that is still listed is passed over.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && recycler(dialog.getWindow().getDecorView()) != null) {
                    sheet[0] = recycler(dialog.getWindow().getDecorView());
                }
            }
            return sheet[0] != null;
        });
        RecyclerView list = sheet[0];
        // A layout pass makes the sheet's rows exist as children; position counts the laid-out
        // children from the top.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
    }

    /** The first list in the view's tree, or null. */
    static RecyclerView recycler(View view) {
        // Children are searched in order, depth first, and the first RecyclerView found is
        // returned.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject order(String orderNo) {
        synchronized (StandIn.SERVER) {
            // The deep copy taken under the lock does not change when the server's state changes
            // later. A missing order makes deepCopy throw a NullPointerException.
            return StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo).deepCopy();
        }
    }
}
