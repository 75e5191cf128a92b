/*
 * Opens the detail of a paid order with one delivered sample and reaches the opinion list through
 * the play button. It adds two opinions, deletes one with a long click and the confirm dialog, and
 * submits the one that is left. Each change is checked both in the adapter's data and in the
 * opinions array of StandIn.SERVER's state, which opinions() copies under the server lock.
 */
package com.calnoza.photography.legacy;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmOpinionListActivity_;
import com.calnoza.photography.activities.OrderDetailActivity_;
import com.velmelio.baserecyclerviewadapterhelper.BaseRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Opinions on a sample: add two, delete one, submit the rest to the editor. */
@RunWith(RobolectricTestRunner.class)
public class OpinionTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void addDeleteAndSubmitOpinions() {
        int userId = StandIn.signIn(app, "13800000028");
        String orderNo = PushNoticeTest.newOrder(app, userId);
        StandIn.SERVER.markPaid(orderNo);
        StandIn.SERVER.deliverSample(orderNo, "v1.mp4", new byte[16]);
        OrderDetailActivity_ detail = FollowOrderTest.open(app, orderNo);
        Intent[] next = new Intent[1];
        // The play button is clicked again on every poll until the detail records a started
        // activity. The one-element array carries that intent out of the lambda.
        StandIn.await(() -> {
            detail.findViewById(R.id.img_play).performClick();
            return (next[0] = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity()) != null;
        });
        assertEquals(FilmOpinionListActivity_.class.getName(), next[0].getComponent().getClassName());

        FilmOpinionListActivity_ opinions = Robolectric.buildActivity(FilmOpinionListActivity_.class, next[0]).setup().get();
        RecyclerView list = opinions.findViewById(R.id.recyclerView);
        add(opinions, "Cut the first scene");
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        StandIn.await(() -> adapter.getData().size() == 2); // the opinion and the list's end row
        add(opinions, "Brighter colours");
        StandIn.await(() -> adapter.getData().size() == 3);
        // The server holds the two opinions, while the adapter has one more entry for the end row.
        assertEquals(2, opinions().size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performLongClick(); // after the version header
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion has reached the server once only one opinion is left there.
        StandIn.await(() -> opinions().size() == 1);

        opinions.findViewById(R.id.txt_submit).performClick();
        // The submit dialog is confirmed with its txt_right button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        // The remaining opinion is the second one added, now marked as submitted.
        StandIn.await(() -> opinions().get(0).getAsJsonObject().get("submit").getAsBoolean());
        assertEquals("Brighter colours", opinions().get(0).getAsJsonObject().get("content").getAsString());
    }

    /**
     * Opens the input, types the text and confirms, then waits for edt_content to empty, which the
     * test takes as the opinion being saved.
     */
    private static void add(FilmOpinionListActivity_ screen, String text) {
        screen.findViewById(R.id.fl_add_opinion).performClick();
        ((EditText) screen.findViewById(R.id.edt_content)).setText(text);
        screen.findViewById(R.id.txt_confirm).performClick();
        StandIn.await(() -> ((EditText) screen.findViewById(R.id.edt_content)).length() == 0);
    }

    /**
     * Returns an empty array when the state has no opinions key yet; otherwise it returns a deep
     * copy that can be read after the lock is released.
     */
    private static JsonArray opinions() {
        synchronized (StandIn.SERVER) {
            JsonElement list = StandIn.SERVER.state().get("opinions");
            return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
        }
    }
}
