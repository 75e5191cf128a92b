/*
 * Drives pushed notices through the app's notification path and checks what tapping them or
 * listing them does. Each test resets the server state and clears the notice table in setUp, signs
 * in a user, and uses newOrder to create an unpaid order on the server. push turns a payload map
 * into a NoticeModel and posts it with NotificationUtil_. tap finds the posted notification by its
 * messageId and hands its broadcast intent to MyBroadcastReceiver_. started polls for the next
 * started activity, because the receiver may start it after onReceive returns.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CouponActivity_;
import com.calnoza.photography.broadcast.MyBroadcastReceiver_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.activities.PayActivity_;
import com.calnoza.photography.activities.SystemNoticeActivity_;
import com.calnoza.photography.dao.SystemNoticeDao_;
import com.calnoza.photography.model.NoticeModel;
import com.calnoza.photography.model.SystemNotice;
import com.calnoza.photography.rest.MyRestClient_;
import com.calnoza.photography.tools.NotificationUtil_;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed notice becomes a stored notice and a notification; tapping it opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
    private Application app;

    @Before
    public void setUp() {
        // The server state lives in the static SERVER and is shared by every test class in this
        // JVM, so it is reset before each test.
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
        // the app's database outlives a test in this JVM
        SystemNoticeDao_.getInstance_(app).deleteAllData();
    }

    @Test
    public void tappingAnOrderNoticeOpensPaymentOrTheOrderDetail() {
        int userId = StandIn.signIn(app, "13800000041");
        String orderNo = newOrder(app, userId);
        // A type 4 notice for an unpaid order must open the payment screen and carry the order
        // number as the orderNo extra.
        tap(push(41, 4, orderNo, userId));
        Intent pay = started();
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderNo, pay.getStringExtra("orderNo"));

        // Once the server marks the order paid, a type 2 notice for the same order opens the order
        // detail instead.
        StandIn.SERVER.markPaid(orderNo);
        tap(push(42, 2, orderNo, userId));
        assertEquals(OrderDetailActivity_.class.getName(), started().getComponent().getClassName());

        // Types 5 and 6 carry no order number and open the coupon screen and the main screen.
        tap(push(43, 5, null, userId));
        assertEquals(CouponActivity_.class.getName(), started().getComponent().getClassName());
        tap(push(44, 6, null, userId));
        assertEquals(MainActivity_.class.getName(), started().getComponent().getClassName());
        // every notice was stored for the user, unread
        assertEquals(4, SystemNoticeDao_.getInstance_(app).getUnReadCount(userId));
    }

    @Test
    public void theNoticeListMarksANoticeReadAndOpensItsOrder() {
        int userId = StandIn.signIn(app, "13800000042");
        String orderNo = newOrder(app, userId);
        push(45, 4, orderNo, userId);
        SystemNoticeActivity_ list = Robolectric.buildActivity(SystemNoticeActivity_.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The list loads in the background, so the test waits until the adapter holds the one
        // pushed notice before laying it out.
        StandIn.await(() -> recycler.getAdapter().getItemCount() == 1);
        // Robolectric does no layout of its own; measuring and laying out at a phone-sized frame
        // creates the child view that is clicked next.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();
        assertEquals(PayActivity_.class.getName(), StandIn.nextScreen(list).getComponent().getClassName());
        // The click marks the notice read locally, so the unread count goes from 1 to 0 at once.
        // The server's readMessages entry arrives later, so it is polled for while holding the
        // SERVER lock.
        assertEquals(0, SystemNoticeDao_.getInstance_(app).getUnReadCount(userId));
        StandIn.await(() -> {
            synchronized (StandIn.SERVER) {
                return StandIn.SERVER.state().has("readMessages");
            }
        });
    }

    @Test
    public void noticesAreIgnoredWhenLoggedOut() {
        // With userId 0, tapping must start nothing. The main looper is idled first, so any start
        // the receiver posted has run before the check.
        tap(push(46, 5, null, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** What MainActivity's custom-notification observer does with a pushed payload. */
    private SystemNotice push(int messageId, int type, String orderNo, int userId) {
        // Converting the map to JSON and back gives the NoticeModel the app would get from a
        // pushed JSON string; a null orderNo leaves primaryKey unset.
        Map<String, Object> payload = new HashMap<>();
        payload.put("messageId", messageId);
        payload.put("type", type);
        payload.put("title", "notice " + messageId);
        payload.put("content", "content " + messageId);
        payload.put("url", "https://example.com/" + messageId);
        payload.put("primaryKey", orderNo);
        payload.put("userId", userId);
        NoticeModel notice = new Gson().fromJson(new Gson().toJson(payload), NoticeModel.class);
        NotificationUtil_.getInstance_(app).postNotification(notice);
        // Only the messageId is set on the returned SystemNotice, because tap needs nothing else
        // to find the notification.
        SystemNotice stored = new SystemNotice();
        stored.setMessageId(messageId);
        return stored;
    }

    /** Taps the notification posted for the notice. */
    private void tap(SystemNotice notice) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the messageId as its id. Its content intent must be a
        // broadcast, not an activity intent.
        Notification notification = shadowOf(manager).getNotification(notice.getMessageId());
        assertTrue(shadowOf(notification.contentIntent).isBroadcastIntent());
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        // the manifest's receiver takes it, as Android hands it on
        assertEquals(MyBroadcastReceiver_.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name);
        // The receiver is invoked by hand with the saved intent, once the manifest check above has
        // shown it is the one that matches.
        new MyBroadcastReceiver_().onReceive(app, broadcast);
    }

    private Intent started() {
        // The one-element array lets the lambda hand back the intent it got.
        // getNextStartedActivity removes that intent from the queue, so it must be captured by the
        // same call that tests it.
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** An unpaid order of the user, made as the template-film order screen makes it. */
    static String newOrder(Context context, int userId) {
        // Posts the order through the app's REST client and returns the orderNo from the response
        // data. The order stays unpaid until a test calls markPaid; RefundTest reuses this helper.
        Map<String, Object> order = new HashMap<>();
        order.put("userId", userId);
        order.put("filmCategory", "11");
        order.put("title", "Trip");
        return new MyRestClient_(context).takeOrder(order).getData().get("orderNo");
    }
}
