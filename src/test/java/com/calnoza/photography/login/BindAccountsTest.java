/*
 * Checks the account rows of the settings screen against StandIn.SERVER. With no QQ package
 * present, tapping QQ only shows a toast. With a package under WeChat's name installed, tapping
 * WeChat and then handing WXEntryActivity a SendAuth response binds the account in prefs, on
 * screen and on the server. A second tap opens a sheet whose first item unbinds it again.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.SettingActivity_;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings bind WeChat through WeChat's callback and unbind it again; QQ needs its client. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountsTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void bindAndUnbindWeChat() {
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13700001111");
        Activity setting = Robolectric.buildActivity(SettingActivity_.class).setup().get();
        // Built over the settings activity, so it reads the preferences the bind and unbind flows
        // write.
        MyPrefs_ pre = new MyPrefs_(setting);

        // Nothing has been installed yet, so the QQ row only reports no_qq.
        setting.findViewById(R.id.rl_qq).performClick();
        assertEquals(setting.getString(R.string.no_qq), ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        setting.findViewById(R.id.rl_wechat).performClick();
        // No WeChat client answers here, so the auth response is handed straight to
        // WXEntryActivity.onResp with a fixed code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "bind-code-1";
        entry.onResp(resp);
        // await polls until the pref is set; only then are the label and the server's record
        // checked.
        StandIn.await(() -> pre.isBindWeChat().get());
        assertEquals(setting.getString(R.string.bound), ((TextView) setting.findViewById(R.id.txt_we_chat)).getText().toString());
        synchronized (StandIn.SERVER) {
            // The open id kept locally must equal the one stored on the server's user.
            assertEquals(pre.weChatId().get(), user(userId).get("weChatOpenId").getAsString());
        }

        // bound: the sheet offers unbinding
        setting.findViewById(R.id.rl_wechat).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        // The sheet's list is measured and laid out by hand at 480 by 800 so that getChildAt(0)
        // returns a view; before a layout pass it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertNotNull(list.getChildAt(0));
        assertEquals(ContextCompat.getColor(setting, R.color.app_do_color),
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_item)).getCurrentTextColor());
        list.getChildAt(0).performClick();
        StandIn.await(() -> !pre.isBindWeChat().get());
        assertEquals(setting.getString(R.string.not_bind), ((TextView) setting.findViewById(R.id.txt_we_chat)).getText().toString());
        synchronized (StandIn.SERVER) {
            // After unbinding, the server's user has no weChatOpenId field at all.
            assertFalse(user(userId).has("weChatOpenId"));
        }
    }

    private static JsonObject user(int userId) {
        // Users are keyed by the id as a string, hence the concatenation.
        return StandIn.SERVER.state().getAsJsonObject("users").getAsJsonObject("" + userId);
    }

    private static void install(String packageName) {
        // Registers the package with Robolectric's shadow package manager, so the app finds it
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // an app under WeChat's name, but not signed by WeChat: the SDK's sendReq refuses it
        info.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
