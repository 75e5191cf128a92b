/*
 * Covers two request forms whose submissions land in the server's requirements list. The advanced
 * customization screen, reached from the mine tab, first checks the hotline against a denied and
 * then a granted CALL_PHONE result. It then refuses an incomplete form and a short phone before
 * sending name, phone and platform. The door pickup screen keeps submit disabled until a phone is
 * typed, refuses a malformed one and sends a valid one. Both tests end with confirm(), which taps
 * the success dialog and expects the screen to finish.
 */
package com.calnoza.photography.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.DoorPickingActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.SpecialRequirementActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call-back request from the mine tab's advanced customization, and the door pickup request. */
@RunWith(RobolectricTestRunner.class)
public class SpecialRequirementTest {
    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void advancedCustomizationSendsNameAndPhone() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequirementFragment));
        main.findViewById(R.id.imgBtn_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_advanced_customization).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(SpecialRequirementActivity_.class.getName(), next.getComponent().getClassName());

        SpecialRequirementActivity_ screen = Robolectric.buildActivity(SpecialRequirementActivity_.class, next).setup().get();
        // the hotline: a refused permission says so, a granted one starts the call
        String[] call = {Manifest.permission.CALL_PHONE};
        screen.findViewById(R.id.txt_call).performClick();
        // The permission result is delivered by hand, using the request code the screen asked
        // with, since Robolectric records the request without answering it.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.can_not_call), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.txt_call).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        // The grant is recorded on the application and reported as GRANTED; only then is an
        // ACTION_CALL start expected.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, call, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());

        EditText name = screen.findViewById(R.id.edt_name), phone = screen.findViewById(R.id.edt_phone);
        phone.setText("13800138000");
        screen.findViewById(R.id.btn_submit).performClick();
        // A phone with no name gives the fill-everything toast.
        assertEquals("请填完所有信息", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        phone.setText("1380013");
        screen.findViewById(R.id.btn_submit).performClick();
        // A 7-digit phone passes the fill check but fails the phone check. Neither refusal sends
        // anything, as the zero count shows.
        assertEquals("请核查手机号信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requirements().size());

        phone.setText("13800138000");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> requirements().size() == 1);
        JsonObject sent = requirements().get(0).getAsJsonObject();
        assertEquals("13800138000", sent.get("phone").getAsString());
        assertEquals("张三", sent.get("userName").getAsString());
        // This screen is expected to send sourcePlatform 4 alongside the name and phone.
        assertEquals(4, sent.get("sourcePlatform").getAsInt());
        confirm(screen);
    }

    @Test
    public void doorPickupNeedsAValidPhone() {
        Activity screen = Robolectric.buildActivity(DoorPickingActivity_.class).setup().get();
        EditText phone = screen.findViewById(R.id.edt_phone);
        // Submit starts disabled and is enabled by any text. 12345 enables it, yet a click on it
        // is refused with the text_username_error toast.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        phone.setText("12345");
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.text_username_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13900139000");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> requirements().size() == 1);
        assertEquals("13900139000", requirements().get(0).getAsJsonObject().get("phone").getAsString());
        confirm(screen);
    }

    /** The success dialog closes the screen. */
    private static void confirm(Activity screen) {
        // Finds the dialog by its submit_success_content text and taps txt_right; the screen must
        // be finishing right after that tap.
        String success = screen.getString(R.string.submit_success_content);
        StandIn.await(() -> StandIn.dialog(success) != null);
        StandIn.dialog(success).findViewById(R.id.txt_right).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the requirements array under the server lock; a missing array reads as empty.
     */
    private static JsonArray requirements() {
        synchronized (StandIn.SERVER) {
            JsonArray list = StandIn.SERVER.state().getAsJsonArray("requirements");
            return list == null ? new JsonArray() : list;
        }
    }
}
