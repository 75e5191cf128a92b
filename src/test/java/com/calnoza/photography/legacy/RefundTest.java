/*
 * Walks a paid order through the refund flow. The order detail's more menu opens the refund form,
 * the form checks the reason and the amount, and after the server refuses the refund the refund
 * detail screen revokes it. setUp loads the dictionaries through MyBackgroundTask_ and waits until
 * the refund reasons are stored, because the reason picker and the final check both read them. The
 * refund helper reads the server's refunds map under its lock and returns a deep copy, or null
 * once the refund is gone.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.ApplyRefundActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.activities.RefundDetailActivity_;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.rest.MyBackgroundTask_;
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
import static org.junit.Assert.assertNull;

/** Apply for a refund of a paid order, have it refused, then revoke it. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
        // the dictionaries, loaded as the app loads them at its start
        MyBackgroundTask_.getInstance_(app).initData();
        // initData runs in the background, so the test polls until the refund_reason dictionary is
        // not empty.
        StandIn.await(() -> !MasterDataDao_.getInstance_(app).getMasterDataByType("refund_reason", false).isEmpty());
    }

    @Test
    public void applyThenRevokeARefusedRefund() {
        int userId = StandIn.signIn(app, "13800000030");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        // The order is marked paid before the detail screen opens, so the detail screen offers the
        // refund entry.
        StandIn.SERVER.markPaid(orderNo);
        OrderDetailActivity_ detail = FollowOrderTest.open(app, orderNo);
        View more = detail.findViewById(R.id.img_more);
        // The more button shows only once the order has loaded.
        StandIn.await(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        // The first item of the more menu leads to the refund form, as the next assertion checks.
        PayOrderTest.pick(0);
        Intent apply = StandIn.nextScreen(detail);
        assertEquals(ApplyRefundActivity_.class.getName(), apply.getComponent().getClassName());

        ApplyRefundActivity_ form = Robolectric.buildActivity(ApplyRefundActivity_.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.edt_refund_price)).setText("50");
        // Submitting with an amount but no reason chosen yet is refused, and the reason toast is
        // checked.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_refund_reason).performClick();
        // Picking the first reason makes refundReasonCode match the first dictionary entry's code,
        // which is checked below.
        PayOrderTest.pick(0);
        // an amount that is not a number is refused, as zero is
        ((EditText) form.findViewById(R.id.edt_refund_price)).setText(".");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入有效金额", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_refund_price)).setText("50");
        form.findViewById(R.id.btn_submit).performClick();
        // The dialog's right button confirms the submission; the form finishes after the server
        // has taken the refund.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        StandIn.await(form::isFinishing);
        JsonObject refund = refund(orderNo);
        // The server's record must hold status 4, a price of 50.0 and the code of the first
        // reason.
        assertEquals(4, refund.get("refundStatusCode").getAsInt());
        assertEquals(50.0, refund.get("refundPrice").getAsDouble(), 0.001);
        assertEquals(MasterDataDao_.getInstance_(app).getMasterDataByType("refund_reason", false).get(0).getDictCode(), refund.get("refundReasonCode").getAsInt());

        // settleRefund with false settles the refund as refused.
        StandIn.SERVER.settleRefund(orderNo, false);
        // The refund detail screen receives an OrderModel in which only the order number is set.
        OrderModel model = new OrderModel();
        model.setOrderNo(orderNo);
        RefundDetailActivity_ refundDetail = Robolectric.buildActivity(RefundDetailActivity_.class,
                RefundDetailActivity_.intent(app).orderModel(model).get()).setup().get();
        View change = refundDetail.findViewById(R.id.btn_change_refund);
        StandIn.await(change::isShown); // a refused refund can be changed or revoked
        refundDetail.findViewById(R.id.btn_revoke_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        StandIn.await(refundDetail::isFinishing);
        // Revoking removes the refund from the server and leaves the order's orderProcess at 2.
        assertNull(refund(orderNo));
        assertEquals(2, PayOrderTest.order(orderNo).get("orderProcess").getAsInt());
    }

    private static JsonObject refund(String orderNo) {
        synchronized (StandIn.SERVER) {
            JsonObject refunds = StandIn.SERVER.state().getAsJsonObject("refunds");
            // deepCopy stops the returned object from sharing state with the server once the lock
            // is released.
            return refunds == null || !refunds.has(orderNo) ? null : refunds.getAsJsonObject(orderNo).deepCopy();
        }
    }
}
