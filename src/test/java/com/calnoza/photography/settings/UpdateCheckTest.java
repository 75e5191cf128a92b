/*
 * Raises the server's appVersion "version" to 2 while the prefs hold version code 1, then starts
 * the main screen. It waits for the update dialog to show and confirms it with the positive
 * button. It then checks that an ACTION_VIEW intent was started whose data is the "url" the server
 * state holds for that version.
 */
package com.calnoza.photography.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A server version above the stored version code offers the update; confirm opens its address. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Before
    public void setUp() {
        // The server is reset first, so the appVersion object edited below holds its initial
        // values.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void aNewerVersionIsOfferedAndOpened() {
        String url;
        synchronized (StandIn.SERVER) {
            // With the stored version code set to 1 below, a server version of 2 is the higher one
            // (2 > 1), which is the case where the update is offered.
            StandIn.SERVER.state().getAsJsonObject("appVersion").addProperty("version", 2);
            // The url is read under the same lock as the edit, so the assertion compares against
            // exactly what the server will hand out.
            url = StandIn.SERVER.state().getAsJsonObject("appVersion").get("url").getAsString();
        }
        new MyPrefs_(RuntimeEnvironment.getApplication()).verCode().put(1);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The check runs asynchronously after the main screen starts, so the test waits until an
        // AlertDialog is the latest dialog and is showing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button click run before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = null;
        // The loop drains all intents the main activity started and keeps the last ACTION_VIEW
        // one. If none was started, view stays null and the assertion below fails with a
        // NullPointerException.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                view = next;
            }
        }
        assertEquals(url, String.valueOf(view.getData()));
    }
}
