/*
 * Checks that an invitation link left on the clipboard makes MainActivity_ open the invitation
 * screen, and that accepting leads on to the friend upload screen. setUp signs in the inviting
 * user, saves an order through the REST client, clears the prefs to sign that user out, and puts a
 * link carrying the encoded order number on the clipboard. Each test signs in the invited user,
 * either before MainActivity_ starts or after it has asked for a login. accept then walks the
 * invitation and upload screens.
 */
package com.calnoza.photography.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FriendInviteActivity_;
import com.calnoza.photography.activities.FriendUploadActivity_;
import com.calnoza.photography.activities.LoginActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyRestClient_;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An invitation link on the clipboard opens the invitation when the app resumes; accepting joins the order's chat. */
@RunWith(RobolectricTestRunner.class)
public class AcceptInviteTest {
    private Context context;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        StandIn.SERVER.reset();
        StandIn.host();
        context = RuntimeEnvironment.getApplication();
        // a friend's order, then the invitation link the friend shared
        StandIn.signIn(context, "13500001111");
        OrderItem order = new OrderItem();
        // The user id read from the prefs right after signIn belongs to the inviter; it is turned
        // into a string for the OrderItem.
        order.setUserId("" + new MyPrefs_(context).userId().get());
        order.setTitle("Our trip");
        order.setOrderStatus(1);
        orderNo = new MyRestClient_(context).saveOrderDetail(order).getData().get("orderNo");
        // Clearing the prefs signs the inviter out, so each test starts with no user and chooses
        // who signs in.
        new MyPrefs_(context).clear();
        // The order number is Base64 encoded and then URL encoded, so characters of the Base64
        // alphabet such as + and = survive in the query string.
        String link = "http://api.photoapp.example/toc//wechat/invitation.html?orderNo="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(orderNo.getBytes()), "UTF-8");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, link));
    }

    @Test
    public void acceptingJoinsTheOrderChat() {
        int me = StandIn.signIn(context, "13500002222");
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Because the user is signed in before the main screen starts, the first screen the main
        // screen starts is the invitation.
        accept(StandIn.nextScreen(main));
        synchronized (StandIn.SERVER) {
            // Accepting adds the invited user as the first entry of the order's chatUsers on the
            // server.
            JsonArray chat = StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo).getAsJsonArray("chatUsers");
            assertEquals(me, chat.get(0).getAsInt());
        }
    }

    @Test
    public void aSignedOutUserLogsInFirst() {
        // With nobody signed in, the main screen first starts the login.
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent login = StandIn.nextScreen(main);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        StandIn.signIn(context, "13500002222");
        // Delivering RESULT_OK for the login intent makes the main screen go on to the invitation,
        // now for the user signed in on the line before.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        accept(StandIn.nextScreen(main));
    }

    private void accept(Intent invite) {
        assertEquals(FriendInviteActivity_.class.getName(), invite.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FriendInviteActivity_.class, invite).setup().get();
        assertEquals("Our trip", ((TextView) screen.findViewById(R.id.txt_video_name)).getText().toString());
        // The inviter's name is expected on the invitation screen and again on the upload screen.
        assertEquals("用户1111", ((TextView) screen.findViewById(R.id.friend_name)).getText().toString());
        screen.findViewById(R.id.btn_accept).performClick();
        Intent upload = StandIn.nextScreen(screen);
        assertEquals(FriendUploadActivity_.class.getName(), upload.getComponent().getClassName());
        // The invitation screen finishes itself on accepting, so going back does not return to it.
        assertTrue(screen.isFinishing());
        Activity uploads = Robolectric.buildActivity(FriendUploadActivity_.class, upload).setup().get();
        assertEquals("用户1111", ((TextView) uploads.findViewById(R.id.friend_name)).getText().toString());
    }
}
