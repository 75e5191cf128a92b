/*
 * Opens the photo picker from the main screen's upload button, switches it to the friend tab and
 * checks the three invite actions. Copying the link saves the order on the server first. It then
 * puts a link on the clipboard whose orderNo parameter, once URL decoded and Base64 decoded, is
 * the saved order's number. WeChat and QQ, whose apps are not installed here, only toast. The
 * order count stays at one, which shows that the saved order is reused.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.PhotoPickerActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Base64;

import static org.junit.Assert.assertEquals;

/**
 * The picker's invite tab saves the order, then copies the invitation link; WeChat and QQ
 * need their apps.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void copyingTheLinkSavesTheOrderFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = StandIn.signIn(context, "13400001111");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The test waits until a visible RequirementFragment is attached before clicking the
        // upload button.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequirementFragment && f.isVisible()));
        main.findViewById(R.id.imgBtn_upload_material).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(PhotoPickerActivity_.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity_.class, next).setup().get();
        ((RadioGroup) picker.findViewById(R.id.picker_group)).check(R.id.btn_friend);
        // The friend tab's views appear after the check, so the test polls for them.
        StandIn.await(() -> picker.findViewById(R.id.txt_invite_friend_link) != null);

        picker.findViewById(R.id.txt_invite_friend_link).performClick();
        // The tip toast comes after the link is copied, so it marks the point from which the
        // clipboard can be read.
        StandIn.await(() -> picker.getString(R.string.order_share_invite_friend_tip).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The value starts 8 characters after the index of orderNo=, which is the length of that
        // key with its equals sign. It is URL decoded and then Base64 decoded, the reverse of how
        // AcceptInviteTest builds its link.
        String orderNo = new String(Base64.getDecoder().decode(URLDecoder.decode(link.substring(link.indexOf("orderNo=") + 8), "UTF-8")));
        synchronized (StandIn.SERVER) {
            // Exactly one order exists, and it belongs to the signed-in user.
            assertEquals(1, StandIn.SERVER.state().getAsJsonObject("orders").size());
            JsonObject order = StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo);
            assertEquals("" + me, order.get("userId").getAsString());
        }

        // the order now has its number: the other channels share it without saving again
        picker.findViewById(R.id.txt_invite_friend_wechat).performClick();
        StandIn.await(() -> picker.getString(R.string.no_wechat).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        picker.findViewById(R.id.txt_invite_friend_qq).performClick();
        StandIn.await(() -> picker.getString(R.string.no_qq).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        synchronized (StandIn.SERVER) {
            assertEquals(1, StandIn.SERVER.state().getAsJsonObject("orders").size());
        }
    }
}
