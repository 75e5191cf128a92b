/*
 * Takes a paid order through its detail screen in four stages. First production is started after a
 * confirmation dialog, then the film is renamed on a second screen and the result is passed back.
 * Next the same activity is reopened with a new intent, and finally it shows a delivered, handled
 * and commented sample. Server changes are made through StandIn.SERVER and the app's REST client,
 * and each UI step is checked against the order that PayOrderTest.order reads. open and
 * openController are also used by OpinionTest.
 */
package com.calnoza.photography.legacy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.ChangeRequirementActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.calnoza.photography.model.OrderModel;
import com.calnoza.photography.rest.MyRestClient_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a paid order: start making after the warning, then rename the film. */
@RunWith(RobolectricTestRunner.class)
public class FollowOrderTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startMakingAndRenameThePaidOrder() {
        int userId = StandIn.signIn(app, "13800000027");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        // markPaid changes the order on the server before the detail screen is built, so the
        // screen loads it as paid.
        StandIn.SERVER.markPaid(orderNo);
        // The controller is kept so that newIntent can later be sent to this same activity.
        ActivityController<OrderDetailActivity_> controller = openController(app, orderNo);
        OrderDetailActivity_ detail = controller.get();
        View make = detail.findViewById(R.id.btn_make);
        StandIn.await(() -> make.getVisibility() == View.VISIBLE);
        // no sample yet, so no Accept (or other sample actions); a paid order offers no Delete
        assertEquals(View.GONE, detail.findViewById(R.id.ll_function).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.txt_delete).getVisibility());
        // The category line must end with a ready date in yyyy-MM-dd form after "ready by".
        assertTrue(((TextView) detail.findViewById(R.id.txt_category)).getText().toString().matches(".* · ready by \\d{4}-\\d{2}-\\d{2}"));

        make.performClick();
        // Clicking txt_right on the dialog that opens goes ahead with making.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        // The server's orderProcess for this order must reach 3, and only then does the make
        // button hide.
        StandIn.await(() -> PayOrderTest.order(orderNo).get("orderProcess").getAsInt() == 3);
        StandIn.await(() -> make.getVisibility() == View.GONE);

        detail.findViewById(R.id.txt_film_name).performClick();
        Intent rename = StandIn.nextScreen(detail);
        assertEquals(ChangeRequirementActivity_.class.getName(), rename.getComponent().getClassName());
        ActivityController<ChangeRequirementActivity_> change = Robolectric.buildActivity(ChangeRequirementActivity_.class, rename).setup();
        ((EditText) change.get().findViewById(R.id.edt_film_name)).setText("Island days");
        change.get().findViewById(R.id.btn_finish).performClick();
        // The rename screen finishes once its save is done, and the title on the server is then
        // checked.
        StandIn.await(() -> change.get().isFinishing());
        assertEquals("Island days", PayOrderTest.order(orderNo).get("filmTitle").getAsString());
        // Robolectric does not pass results between activities, so the rename screen's result code
        // and intent are handed to the detail screen by hand.
        shadowOf(detail).receiveResult(rename, shadowOf(change.get()).getResultCode(), shadowOf(change.get()).getResultIntent());
        assertEquals("Island days", ((TextView) detail.findViewById(R.id.txt_film_name)).getText().toString());

        // a second notice for the open order shows the order again
        OrderModel notice = new OrderModel();
        notice.setOrderNo(orderNo);
        // newIntent delivers a second intent, carrying only the order number, to the running
        // activity instance.
        controller.newIntent(OrderDetailActivity_.intent(app).orderModel(notice).get());
        StandIn.await(() -> "Island days".equals(((TextView) detail.findViewById(R.id.txt_film_name)).getText().toString()));

        // the film delivered, accepted and commented on: the detail offers its sizes to download
        Map<String, Object> sample = new HashMap<>();
        sample.put("orderNo", orderNo);
        // deliverSample returns an object whose sampleId identifies the sample in the two REST
        // calls that follow.
        sample.put("sampleId", StandIn.SERVER.deliverSample(orderNo, "v1.mp4", new byte[16]).get("sampleId").getAsInt());
        // The same map is sent to handleOrderSample first and, once sampleScore 5 is added, to
        // comment.
        new MyRestClient_(app).handleOrderSample(sample);
        sample.put("sampleScore", 5);
        new MyRestClient_(app).comment(sample);
        // A fresh detail screen loads the order after those calls.
        OrderDetailActivity_ done = open(app, orderNo);
        TextView comment = done.findViewById(R.id.txt_comment);
        StandIn.await(() -> done.getString(R.string.to_comment).equals(comment.getText().toString()));
    }

    /**
     * Only the order number is set on the OrderModel; the detail screen is set up from that alone.
     */
    static OrderDetailActivity_ open(Application app, String orderNo) {
        return openController(app, orderNo).get();
    }

    /**
     * Returns the controller after setup, so callers can send the activity a new intent or drive
     * its lifecycle.
     */
    static ActivityController<OrderDetailActivity_> openController(Application app, String orderNo) {
        OrderModel model = new OrderModel();
        model.setOrderNo(orderNo);
        return Robolectric.buildActivity(OrderDetailActivity_.class,
                OrderDetailActivity_.intent(app).orderModel(model).get()).setup();
    }
}
