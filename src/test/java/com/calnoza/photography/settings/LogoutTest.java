/*
 * Signs in, sets a stored version code, then goes from the main screen's mine tab through the
 * settings gear to the settings screen. There it confirms log out in the dialog. Afterwards the
 * prefs must hold no user id and an empty phone, while the access token and the version code keep
 * the values they had before. Each screen is built from the intent the previous one started, and
 * the main looper is idled after clicks whose effects are posted rather than run at once.
 */
package com.calnoza.photography.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.prefs.MyPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' log out, confirmed, drops the user but keeps the access token and version code. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Before
    public void setUp() {
        // Resetting the shared server state first gives each test the same starting data
        // regardless of test order.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void confirmedLogoutDropsTheUser() {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000005");
        MyPrefs_ pre = new MyPrefs_(RuntimeEnvironment.getApplication());
        // A version code of 1 is stored before logging out, so the final assertion can tell
        // whether log out clears it.
        pre.verCode().put(1);

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The mine tab is only clicked once a RequirementFragment has been attached, meaning the
        // main screen has finished loading its first tab.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequirementFragment));
        main.findViewById(R.id.imgBtn_mine).performClick();
        // Idling the main looper lets the tab switch run, so the settings gear of the mine tab
        // exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_setting).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(SettingActivity_.class.getName(), next.getComponent().getClassName());

        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class, next).setup().get();
        // The token is captured before log out so it can be compared afterwards; it must survive
        // unchanged.
        String token = pre.accessToken().get();
        settings.findViewById(R.id.exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the confirm label sits on the negative button, so that is the button
        // clicked to confirm.
        assertEquals(settings.getString(R.string.confirm), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the work queued by the dialog click runs before the prefs are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        // After log out the user id reads 0 and the phone reads the empty string.
        assertEquals(0, (int) pre.userId().get());
        assertEquals("", pre.phone().get());
        assertEquals(token, pre.accessToken().get());
        assertEquals(1, (int) pre.verCode().get());
    }
}
