/*
 * Drives ChangePhoneActivity_ through its two steps. A code sent to the current phone unlocks the
 * second page of its ViewFlipper, and a code sent to the new phone confirms the change. The codes
 * are read back with StandIn.SERVER.smsCode, so each request is awaited before its code is typed.
 * At the end the screen's result and the server's user record both hold the new phone.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.ChangePhoneActivity_;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.rest.MyRestClient_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A code to the old phone, then a code to the new phone, changes the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static final String OLD = "13600002222";
    private static final String NEW = "13600003333";

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void oldCodeThenNewCodeChangesThePhone() {
        Context context = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(context, OLD);
        // the login keeps the user in the local database, which this screen reads
        UserInfoDao_.getInstance_(context).insertOrUpdate(new MyRestClient_(context).getUserInfo(userId).getData());
        Activity change = Robolectric.buildActivity(ChangePhoneActivity_.class).setup().get();

        // Verifying while the code field is empty only toasts the please_input_code message.
        change.findViewById(R.id.btn_verify).performClick();
        assertEquals(change.getString(R.string.please_input_code), ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.txt_get_code).performClick();
        StandIn.await(() -> StandIn.SERVER.smsCode(OLD) != null);
        ((EditText) change.findViewById(R.id.edt_code)).setText(StandIn.SERVER.smsCode(OLD));
        change.findViewById(R.id.btn_verify).performClick();
        // Child 1 of the flipper is the new-phone page; it appears once the old code has been
        // accepted.
        StandIn.await(() -> ((ViewFlipper) change.findViewById(R.id.viewFlipper)).getDisplayedChild() == 1);

        EditText newPhone = change.findViewById(R.id.edt_new_phone);
        // A three-digit number fails the phone check and toasts text_username_error.
        newPhone.setText("123");
        change.findViewById(R.id.txt_get_new_code).performClick();
        assertEquals(change.getString(R.string.text_username_error), ShadowToast.getTextOfLatestToast());
        newPhone.setText(NEW);
        change.findViewById(R.id.txt_get_new_code).performClick();
        StandIn.await(() -> StandIn.SERVER.smsCode(NEW) != null);
        ((EditText) change.findViewById(R.id.edt_new_code)).setText(StandIn.SERVER.smsCode(NEW));
        change.findViewById(R.id.btn_confirm).performClick();

        StandIn.await(change::isFinishing);
        // The screen finishes with result code 4444 and puts the new phone in the phone extra of
        // its result.
        assertEquals(4444, shadowOf(change).getResultCode());
        assertEquals(NEW, shadowOf(change).getResultIntent().getStringExtra("phone"));
        // The server's users map is keyed by the user id as a string.
        synchronized (StandIn.SERVER) {
            assertEquals(NEW, StandIn.SERVER.state().getAsJsonObject("users").getAsJsonObject("" + userId).get("phone").getAsString());
        }
    }
}
