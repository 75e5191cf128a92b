/*
 * Drives one order from payment to a rated sample through the real screens. The order is signed
 * in, created and paid on StandIn.SERVER, and a sample is delivered. The detail screen's accept
 * button and dialog lead to the comment screen, and the submitted rating is read back from the
 * server's state. Between accepting and commenting, the reopened detail screen is checked to offer
 * a phone download of the film.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CommentActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Accepting the sample opens the comment screen; the score and words reach the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void acceptThenCommentTheSample() {
        int userId = StandIn.signIn(app, "13800000029");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        StandIn.SERVER.markPaid(orderNo);
        // The sample's id from the server's reply is kept so the saved comment can be checked
        // against that same sample.
        int sampleId = StandIn.SERVER.deliverSample(orderNo, "v1.mp4", new byte[16]).get("sampleId").getAsInt();
        OrderDetailActivity_ detail = FollowOrderTest.open(app, orderNo);
        View accept = detail.findViewById(R.id.txt_accept);
        // Nothing is clicked until await sees the accept button visible; a click before that would
        // act on a hidden view.
        StandIn.await(() -> accept.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_function).getVisibility());
        accept.performClick();
        // After txt_right in the dialog, the next started activity must be the comment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        Intent next = StandIn.nextScreen(detail);
        assertEquals(CommentActivity_.class.getName(), next.getComponent().getClassName());
        // accepted and not yet rated: the phone download offers the film's sizes
        OrderDetailActivity_ accepted = FollowOrderTest.open(app, orderNo);
        View download = accepted.findViewById(R.id.txt_download);
        StandIn.await(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_phone).performClick();
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertEquals(2, sizes.getAdapter().getItemCount()); // its one size and Cancel

        // The comment screen is built from the very intent the detail screen started, so it gets
        // that order's extras.
        CommentActivity_ comment = Robolectric.buildActivity(CommentActivity_.class, next).setup().get();
        ((RatingBar) comment.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) comment.findViewById(R.id.edt_des)).setText("Lovely cut");
        comment.findViewById(R.id.btn_submit).performClick();
        // The server is read only after the comment screen finishes, which it does once the
        // comment is submitted.
        StandIn.await(comment::isFinishing);
        JsonObject saved;
        synchronized (StandIn.SERVER) {
            // deepCopy takes the comment out while StandIn.SERVER's monitor is held, so the
            // assertions below work on a copy taken under that lock.
            saved = StandIn.SERVER.state().getAsJsonObject("sampleComments").getAsJsonObject(orderNo).deepCopy();
        }
        assertEquals(4, saved.get("sampleScore").getAsInt());
        assertEquals(sampleId, saved.get("sampleId").getAsInt());
        assertEquals("Lovely cut", saved.get("comment").getAsString());
    }
}
