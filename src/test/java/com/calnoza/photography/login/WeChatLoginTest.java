/*
 * Runs a WeChat login from end to end under Robolectric. The first tap on the WeChat button, with
 * no WeChat package present, must only show a toast. A package under WeChat's name is then
 * registered, and an auth response handed to WXEntryActivity must start LoginActivity_ with
 * isWeChat set and a non-empty openId. The phone login uses the SMS code that StandIn.SERVER
 * recorded for PHONE. The test then expects the same openId in both the local prefs and the
 * server's user record.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.LoginActivity_;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.customview.CodeInput;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login from the suggest-login sheet. WeChat's callback brings the auth code; an account
 * with no phone goes on to the phone login, which binds the WeChat account to the phone's user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private static final String PHONE = "13812340000";

    @Before
    public void setUp() {
        // Clears the server state, so the users and bindings checked below come only from this
        // test.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void weChatWithoutPhoneGoesOnToThePhoneLoginAndBinds() {
        Activity suggest = Robolectric.buildActivity(SuggestLoginActivity_.class).setup().get();
        suggest.findViewById(R.id.fl_wechat_login).performClick();
        // Before any WeChat package is installed, the tap stops at the no_wechat toast.
        assertEquals(suggest.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());

        installWeChat();
        suggest.findViewById(R.id.fl_wechat_login).performClick();
        // WeChat answers the auth request through its callback screen
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        // onResp is called directly with the code auth-code-1, as though WeChat had returned it to
        // the callback screen.
        entry.onResp(resp);

        // The next screen is read from the suggest sheet, not from WXEntryActivity, so the test
        // expects the sheet to be the one that starts the phone login.
        Intent next = StandIn.nextScreen(suggest);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isWeChat", false));
        String openId = next.getStringExtra("openId");
        // The test does not fix the openId; whatever the flow produced is compared with the prefs
        // and the user record below.
        assertTrue(openId != null && !openId.isEmpty());

        Activity login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(PHONE);
        login.findViewById(R.id.btn_next).performClick();
        // Both conditions must hold: the code input must be present, and the server must have
        // recorded an SMS code for PHONE, which it only does after handling the send request.
        StandIn.await(() -> login.findViewById(R.id.code_input) != null && StandIn.SERVER.smsCode(PHONE) != null);
        ((CodeInput) login.findViewById(R.id.code_input)).setText(StandIn.SERVER.smsCode(PHONE));
        MyPrefs_ pre = new MyPrefs_(login);
        // isBindWeChat turning true is the signal that the login that follows the code entry has
        // also bound the WeChat account.
        StandIn.await(() -> pre.isBindWeChat().get());
        assertEquals(openId, pre.weChatId().get());
        // The read holds the StandIn.SERVER lock, the same lock every helper in these tests takes
        // around state().
        synchronized (StandIn.SERVER) {
            // Users are keyed by the numeric id as a string, hence the "" + concatenation.
            JsonObject user = StandIn.SERVER.state().getAsJsonObject("users").getAsJsonObject("" + pre.userId().get());
            assertEquals(openId, user.get("weChatOpenId").getAsString());
        }

        // Handing RESULT_OK back for the login intent must make the suggest sheet finish itself.
        shadowOf(suggest).receiveResult(next, Activity.RESULT_OK, new Intent());
        assertTrue(suggest.isFinishing());
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // an app under WeChat's name, but not signed by WeChat: the SDK's sendReq refuses it
        weChat.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
