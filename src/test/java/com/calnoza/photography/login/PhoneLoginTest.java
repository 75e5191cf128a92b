/*
 * Checks the login path that starts from the main screen's chat button. A logged-out user is sent
 * to LoginActivity_, a malformed phone number shows an inline error, and a valid one leads to the
 * code input. A wrong six-digit code toasts an error. The right code, read from the server,
 * finishes the login with RESULT_OK and stores the user in the prefs and in the local user table.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.LoginActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.customview.CodeInput;
import com.calnoza.photography.dao.UserInfoDao_;
import com.calnoza.photography.prefs.MyPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat tab of a logged-out user opens the login; phone, then the SMS code, signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void phoneAndSmsCodeSignIn() {
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.imgBtn_chat).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();

        EditText phone = login.findViewById(R.id.edt_phone);
        // text_4 is the inline error line; it stays hidden until a bad phone number is submitted.
        TextView error = login.findViewById(R.id.text_4);
        assertEquals(View.GONE, error.getVisibility());
        phone.setText("1234");
        login.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        // While the error shows, the agreement text is not visible.
        assertEquals(false, login.findViewById(R.id.txt_agreement).isShown());
        assertEquals(login.getString(R.string.text_username_error), error.getText().toString());

        phone.setText(PHONE);
        login.findViewById(R.id.btn_next).performClick();
        // The code input appears on the next step and the code is sent in the background, so the
        // test waits for both.
        StandIn.await(() -> login.findViewById(R.id.code_input) != null && StandIn.SERVER.smsCode(PHONE) != null);
        CodeInput code = login.findViewById(R.id.code_input);

        String right = StandIn.SERVER.smsCode(PHONE);
        // The wrong code differs from the right one in its first digit: a code starting with 0
        // gets 111111, and any other code gets 000000.
        String wrong = right.startsWith("0") ? "111111" : "000000";
        // Setting the full code is enough to submit it; no button is pressed.
        code.setText(wrong);
        StandIn.await(() -> ("Wrong verification code").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        code.setText(right);
        StandIn.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        MyPrefs_ pre = new MyPrefs_(login);
        // A successful login stores a user id above zero and the phone number in the prefs.
        assertTrue(pre.userId().get() > 0);
        assertEquals(PHONE, pre.phone().get());
        assertEquals(PHONE, UserInfoDao_.getInstance_(login).getUser(pre.userId().get()).getPhone());
    }
}
