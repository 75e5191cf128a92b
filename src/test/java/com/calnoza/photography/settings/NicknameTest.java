/*
 * Opens the name row of the settings screen and checks the nickname editor. It starts filled with
 * the userName stored in the prefs, and refuses a name that is only spaces with the
 * please_input_name toast. A name with surrounding spaces is saved trimmed, both in the prefs and
 * in the server's user record. The editor finishes with result code 1111, and when the settings
 * screen receives that result, its nickname text shows the new name.
 */
package com.calnoza.photography.settings;

import android.content.Intent;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.ChangeNicknameActivity_;
import com.calnoza.photography.activities.SettingActivity_;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings' name row; a blank name is refused, a new one is saved on the server and in the prefs. */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {
    @Before
    public void setUp() {
        // The server state is reset so the user record checked at the end holds only what this
        // test wrote.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void aNewNameIsSaved() {
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13900000036");
        SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        settings.findViewById(R.id.rl_name).performClick();
        Intent next = StandIn.nextScreen(settings);
        assertEquals(ChangeNicknameActivity_.class.getName(), next.getComponent().getClassName());

        ChangeNicknameActivity_ change = Robolectric.buildActivity(ChangeNicknameActivity_.class, next).setup().get();
        EditText name = change.findViewById(R.id.edt_nickname);
        // The editor must be prefilled with the name currently stored in the prefs.
        assertEquals(new MyPrefs_(change).userName().get(), name.getText().toString());
        // Three spaces count as blank, so the title bar's right-hand action has to reject them
        // just as it would reject empty text.
        name.setText("   ");
        ((MyTitleBar) change.findViewById(R.id.myTitleBar)).getmRightTextView().performClick();
        assertEquals(change.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());

        // " 小明 " has a space on each side; the assertions below expect "小明", so the saved name is
        // trimmed.
        name.setText(" 小明 ");
        ((MyTitleBar) change.findViewById(R.id.myTitleBar)).getmRightTextView().performClick();
        StandIn.await(change::isFinishing);
        // 1111 is the result code the settings screen receives below to refresh its name.
        assertEquals(1111, shadowOf(change).getResultCode());
        assertEquals("小明", new MyPrefs_(change).userName().get());
        synchronized (StandIn.SERVER) {
            // The server record is looked up through AvatarTest.user while holding the SERVER
            // monitor.
            assertEquals("小明", AvatarTest.user(userId).get("userName").getAsString());
        }

        // The editor's result is delivered to the settings activity by hand, with a null data
        // intent, to check that this alone refreshes text_nick.
        shadowOf(settings).receiveResult(next, 1111, null);
        assertEquals("小明", ((android.widget.TextView) settings.findViewById(R.id.text_nick)).getText().toString());
    }
}
