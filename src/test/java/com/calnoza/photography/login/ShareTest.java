/*
 * Opens the share sheet of PlayActivity_ for a sample cover and video served from StandIn.SERVER,
 * and checks the WeChat item and the copy-link item. A main screen is built first, because
 * WeChat's answer to a share is toasted on it. pick opens the sheet and clicks an item by its
 * position. WXEntryActivity is then built and given a successful SendMessageToWX response to act
 * as WeChat's answer.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet of a sample film (opened from an order): WeChat needs its app, the link can be
 * copied, and WeChat's answer to a share is shown on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void shareASampleFilm() {
        Context context = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Activity play = Robolectric.buildActivity(PlayActivity_.class, PlayActivity_.intent(context)
                .coverUrl(StandIn.SERVER.url() + "/cover.png").videoUrl(StandIn.SERVER.url() + "/sample.mp4").get()).setup().get();

        // Item 0 is WeChat; with no WeChat package installed it only toasts no_wechat.
        pick(play, 0);
        StandIn.await(() -> play.getString(R.string.no_wechat).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Item 4 copies a link to the share page with the video as its parameter.
        pick(play, 4);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/share/share.html?video="));

        // an app under WeChat's name but not signed by WeChat: the SDK refuses the request and the
        // app shows nothing; WeChat's answer to a share is toasted by the main screen
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(context.getPackageManager()).installPackage(weChat);
        // Resetting the toasts keeps earlier toasts from satisfying the share_success check below.
        ShadowToast.reset();
        pick(play, 0);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp with ERR_OK must make the main screen toast share_success and make the entry
        // activity finish.
        entry.onResp(resp);
        StandIn.await(() -> main.getString(R.string.share_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(entry.isFinishing());
    }

    private static void pick(Activity play, int item) {
        play.findViewById(R.id.img_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Measuring at an exact 4000 by 400 pixels and then laying out gives the list room to
        // create child views up to index 4 before getChildAt is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        list.getChildAt(item).performClick();
    }
}
