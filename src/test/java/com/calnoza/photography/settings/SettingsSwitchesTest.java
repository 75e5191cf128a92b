/*
 * Signs in with the "always" switch already stored as on, then checks the settings screen's
 * switches. The screen shows "always" as checked, and clicking the cellular and always switches
 * writes their flipped values to the prefs, while the service flag stays false. It then opens
 * About us from the settings screen and checks that its version line is about_us_version formatted
 * with "1.0".
 */
package com.calnoza.photography.settings;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.AboutUsActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings' switches are stored and shown again; About us shows the installed version. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSwitchesTest {
    @Before
    public void setUp() {
        // A reset server gives every test the same data, whatever ran before.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void switchesAreKeptAndAboutUsOpens() {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000039");
        MyPrefs_ pre = new MyPrefs_(RuntimeEnvironment.getApplication());
        // The flag is stored before the activity is built, because the switch takes its state from
        // the prefs when the screen is created.
        pre.isAlways().put(true);
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        SwitchCompat always = settings.findViewById(R.id.switch_always);
        assertTrue(always.isChecked());
        // Each click flips one switch: cellular goes from off to on and always from on to off, and
        // the prefs must follow at once, with no looper idling.
        settings.findViewById(R.id.switch_cellular).performClick();
        always.performClick();
        assertTrue(pre.isCellular().get());
        assertFalse(pre.isAlways().get());
        // The service flag was never clicked, so it must still read false.
        assertFalse(pre.isService().get());

        settings.findViewById(R.id.rl_aboutus).performClick();
        Intent next = StandIn.nextScreen(settings);
        assertEquals(AboutUsActivity_.class.getName(), next.getComponent().getClassName());
        AboutUsActivity_ about = Robolectric.buildActivity(AboutUsActivity_.class, next).setup().get();
        // The expected text is the resource string formatted with the version name "1.0".
        assertEquals(about.getString(R.string.about_us_version, "1.0"), ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }
}
