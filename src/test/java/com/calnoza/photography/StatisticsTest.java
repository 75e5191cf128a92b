/*
 * Sends one event through the statistics singleton against the shared StandIn server and checks
 * the JSON the server recorded. The server state is reset once for the class, and the check polls
 * until the upload made off the main thread has arrived.
 */
package com.calnoza.photography;

import android.app.Activity;
import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.velmelio.datastatistics.VelmelioStatistics;
import cn.velmelio.datastatistics.data.BaseDataBo;
import cn.velmelio.datastatistics.data.RequestWrapper;

import static org.junit.Assert.assertEquals;

/** A user action goes to the statistics server with the device's snapshot. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @BeforeClass
    public static void server() {
        // Reset once before the class, so events() sees only what this class posts.
        StandIn.SERVER.reset();
    }

    @Test
    public void anActionIsPostedWithTheDeviceSnapshot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelmelioStatistics.Companion.getInstance().velmelioEvent(activity, new RequestWrapper<BaseDataBo>("10022", 7));
        // await idles the main looper until the server holds at least one event, and fails after
        // 30 seconds.
        StandIn.await(() -> events().size() > 0);
        JsonObject event = events().get(0).getAsJsonObject();
        assertEquals("10022", event.get("actionCode").getAsString());
        assertEquals(7, event.get("userId").getAsInt());
        // The device type in the snapshot must match the model of the Robolectric build.
        assertEquals(Build.MODEL, event.getAsJsonObject("baseDataBo").get("deviceType").getAsString());
    }

    private static JsonArray events() {
        // Reads the state while holding the server object's monitor. A missing array counts as
        // empty, so the await condition can be polled before any post.
        synchronized (StandIn.SERVER) {
            JsonArray events = StandIn.SERVER.state().getAsJsonArray("events");
            return events == null ? new JsonArray() : events;
        }
    }
}
