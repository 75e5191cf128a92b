/*
 * Exercises the submit screen for a user who is signed in, with the lead-time list loaded, in
 * setUp. newOrder() saves an order through MyRestClient_, and open() launches
 * SubmitRequirementActivity_ with only the order number and a zero material count. The payment
 * test sends a WeChat pay request, which sets status 2. A resume while unpaid keeps the screen,
 * and a resume after markPaid opens MyOrdersActivity_; an order with activityId 1 goes there
 * straight from the pay choice. Other tests check that leaving a new order keeps it as an unpaid
 * draft, and that customer service opens with the user's id and phone.
 */
package com.calnoza.photography.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MyOrdersActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyRestClient_;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Submitting and paying, or leaving a draft, and customer service on the submit screen. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRequirementTest {
    private Context context;
    /**
     * Id of the user signed in by setUp, used by newOrder and by the customer-service check.
     */
    private int userId;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        context = RuntimeEnvironment.getApplication();
        userId = StandIn.signIn(context, "13800138003");
        MyBackgroundTask_.getInstance_(context).initData();
        // Each test waits for the lead-time list, so that data is in MyApplication_ before any
        // submit screen opens.
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());
    }

    @Test
    public void submittedOrderIsPaidThroughWeChat() {
        String orderNo = newOrder(4).getOrderNo();
        ActivityController<SubmitRequirementActivity_> controller = open(orderNo);
        Activity screen = controller.get();
        // A 3-minute order with theme 4 shows 399. WeChat is installed after that and before
        // submit is tapped.
        StandIn.await(() -> text(screen, R.id.txt_payment_amount).equals(String.format(screen.getString(R.string.payment_amount), 399f)));
        // the phone has WeChat
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(context.getPackageManager()).installPackage(wechat);

        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Choosing WeChat in the pay dialog must give the server order a payRequest and move it to
        // status 2.
        StandIn.pick(ShadowDialog.getLatestDialog(), screen.getString(R.string.wechat));
        StandIn.await(() -> serverOrder(orderNo).has("payRequest"));
        assertEquals(2, serverOrder(orderNo).get("orderStatus").getAsInt());

        // back from WeChat without paying: the status poll answers unpaid and the screen stays
        settle();
        controller.pause().resume();
        settle();
        // peek leaves the started-activity queue untouched, so no screen may have been started at
        // this point.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // markPaid changes the order on the server, and the next resume's poll is expected to find
        // it paid.
        StandIn.SERVER.markPaid(orderNo);
        controller.pause().resume();
        Intent orders = StandIn.nextScreen(screen);
        assertEquals(MyOrdersActivity_.class.getName(), orders.getComponent().getClassName());
        // The orders list opens with whichFragment "2" and the number of the order just paid.
        assertEquals("2", orders.getStringExtra("whichFragment"));
        assertEquals(orderNo, orders.getStringExtra("orderNo"));
        StandIn.await(screen::isFinishing);

        // an order of the free campaign: its pay request answers isFree and pays it, no markPaid
        OrderItem free = newOrder(4);
        // activityId "1" is written back to the server with a second saveOrderDetail before the
        // screen opens.
        free.setActivityId("1");
        new MyRestClient_(context).saveOrderDetail(free);
        Activity campaign = open(free.getOrderNo()).get();
        StandIn.await(() -> text(campaign, R.id.txt_payment_amount).length() > 0);
        campaign.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        StandIn.pick(ShadowDialog.getLatestDialog(), campaign.getString(R.string.wechat));
        // There is no resume and no markPaid here: the pay choice alone must lead to the orders
        // list, with the server order marked paid.
        assertEquals(MyOrdersActivity_.class.getName(), StandIn.nextScreen(campaign).getComponent().getClassName());
        assertTrue(serverOrder(free.getOrderNo()).get("paid").getAsBoolean());
    }

    @Test
    public void leavingANewOrderSavesADraft() {
        String orderNo = newOrder(null).getOrderNo();
        Activity screen = open(orderNo).get();
        // newOrder(null) saves no theme or category, so submit is refused with
        // please_select_video_type.
        StandIn.await(() -> text(screen, R.id.txt_payment_amount).length() > 0);
        // a fresh order has no upload state to show
        for (int id : new int[]{R.id.sim_net_warn, R.id.has_pause_task, R.id.upload_fail_retry, R.id.media_upload_progress}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.please_select_video_type), ShadowToast.getTextOfLatestToast());

        // Back on a new order opens the leave dialog. Confirming with txt_right shows
        // save_success, opens the orders list with whichFragment "1" and finishes the screen.
        screen.onBackPressed();
        StandIn.await(() -> StandIn.dialog(screen.getString(R.string.leave_content)) != null);
        Dialog leave = StandIn.dialog(screen.getString(R.string.leave_content));
        leave.findViewById(R.id.txt_right).performClick();
        Intent orders = StandIn.nextScreen(screen);
        assertEquals(MyOrdersActivity_.class.getName(), orders.getComponent().getClassName());
        assertEquals("1", orders.getStringExtra("whichFragment"));
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject draft = serverOrder(orderNo);
        assertEquals(1, draft.get("orderStatus").getAsInt());
        // The draft keeps status 1 and stays unpaid.
        assertFalse(draft.get("paid").getAsBoolean());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerServiceOpensWithTheUser() {
        Activity screen = open(newOrder(4).getOrderNo()).get();
        screen.findViewById(R.id.fl_meiqia).performClick();
        Intent chat = StandIn.nextScreen(screen);
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The customized id is "user-" plus the signed-in id, and the client-info map carries
        // setUp's phone under tel.
        assertEquals("user-" + userId, chat.getStringExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID));
        assertEquals("13800138003", ((HashMap<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO)).get("tel"));
        // The chat screen is then built from that intent, and setup must complete without
        // throwing.
        Robolectric.buildActivity(MQConversationActivity.class, chat).setup();
    }

    /** An order saved as the picker saves it (status 1), with a 3-minute duration. */
    private OrderItem newOrder(Integer theme) {
        // Theme and category both take the given value, so null leaves both unset. The orderNo
        // comes from the synchronous save.
        OrderItem order = new OrderItem();
        order.setUserId("" + userId);
        order.setOrderStatus(1);
        order.setFilmTitle("毕业旅行");
        order.setFilmTheme(theme);
        order.setFilmCategory(theme);
        order.setFilmTime(3);
        order.setFromPlatform(4);
        order.setMaterialNumber(0);
        order.setOrderNo(new MyRestClient_(context).saveOrderDetail(order).getData().get("orderNo"));
        return order;
    }

    /** The submit screen as the picker opens it for a new order. */
    private ActivityController<SubmitRequirementActivity_> open(String orderNo) {
        OrderItem order = new OrderItem();
        order.setOrderNo(orderNo);
        order.setMaterialNumber(0);
        // Every screen these tests open gets isNew true, with the order number and a zero material
        // count as its only order data.
        Intent intent = new Intent(context, SubmitRequirementActivity_.class).putExtra("orderItem", order).putExtra("isNew", true);
        return Robolectric.buildActivity(SubmitRequirementActivity_.class, intent).setup();
    }

    /** Lets background requests and their answers on the main thread finish. */
    private static void settle() {
        // Ten rounds of 100 ms of looper time plus 50 ms of real sleep give about half a second of
        // wall time. That lets background requests answer and the looper run their callbacks.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the test fails instead of going on early.
                throw new IllegalStateException(e);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns a deep copy taken under the lock, so later server writes do not change a value the
     * test holds. An unknown order number gives a NullPointerException at deepCopy.
     */
    private static JsonObject serverOrder(String orderNo) {
        synchronized (StandIn.SERVER) {
            return StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo).deepCopy();
        }
    }
}
