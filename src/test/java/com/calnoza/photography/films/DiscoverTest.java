/*
 * Hosts the discover fragment in a bare FragmentActivity and takes a logged-out user through the
 * new-user gift, the login and the coupon toast. The test then goes from the souvenir cards to the
 * full list, a film's detail, its order form and the payment screen. Each move to another screen
 * is checked by the class named in the intent the current screen recorded, and the next activity
 * is built by hand from that intent. Finally the created order is read back from StandIn.SERVER's
 * state to check what the form sent.
 */
package com.calnoza.photography.films;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CommemorateActivity_;
import com.calnoza.photography.activities.CommemorateDetailActivity_;
import com.calnoza.photography.activities.MakeOrderActivity_;
import com.calnoza.photography.activities.PayActivity_;
import com.calnoza.photography.activities.SuggestLoginActivity_;
import com.calnoza.photography.dao.MasterDataDao_;
import com.calnoza.photography.fragments.CalnoZaFragment;
import com.calnoza.photography.fragments.CalnoZaFragment_;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The discover page's gift, all its souvenir films, then one film's detail, its order form and the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void claimTheGiftThenOrderASouvenirFilm() {
        // A plain FragmentActivity is enough to host the fragment. commitNow adds it at once, so
        // getView() is non-null for the steps below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalnoZaFragment discover = CalnoZaFragment_.builder().build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();

        // logged out: the new-user gift asks to log in, and logging in claims it
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The gift dialog is the latest dialog shown, and its txt_right button leads to the login
        // screen, as the next assertion checks.
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.txt_right).performClick();
        Intent login = StandIn.nextScreen(host);
        assertEquals(SuggestLoginActivity_.class.getName(), login.getComponent().getClassName());
        // Signing in comes before the login result is delivered, so the fragment handles the
        // result with a user already signed in.
        StandIn.signIn(host, "13800000031");
        shadowOf(host).receiveResult(login, 1234, null);
        // The claim has gone through once the latest toast shows exactly this confirmation text.
        StandIn.await(() -> "优惠券已放入您的账户中".equals(ShadowToast.getTextOfLatestToast()));

        // a pull fetches the cards; the first souvenir film opens its detail
        View souvenirSection = discover.getView().findViewById(R.id.ll_calnoza_introduce);
        // Before any refresh, the souvenir section is hidden.
        assertEquals(View.GONE, souvenirSection.getVisibility());
        // onRefresh is called directly instead of simulating a pull gesture.
        discover.onRefresh();
        RecyclerView souvenirs = discover.getView().findViewById(R.id.introductionRecyclerView);
        // A view holder at position 0 means the first card has been bound.
        StandIn.await(() -> souvenirs.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, souvenirSection.getVisibility());
        // The "all" link must be a direct child of the souvenir section, so it is hidden and shown
        // together with it.
        assertEquals(souvenirSection, discover.getView().findViewById(R.id.txt_commemorate_all).getParent());
        discover.getView().findViewById(R.id.txt_commemorate_all).performClick();
        Intent all = StandIn.nextScreen(host);
        assertEquals(CommemorateActivity_.class.getName(), all.getComponent().getClassName());
        CommemorateActivity_ list = Robolectric.buildActivity(CommemorateActivity_.class, all).setup().get();
        RecyclerView allSouvenirs = list.findViewById(R.id.recyclerView);
        // The full list should end up with as many films as the discover page's row.
        StandIn.await(() -> allSouvenirs.getAdapter().getItemCount() == souvenirs.getAdapter().getItemCount());
        // The discover fragment is still attached to the host, so its first card is clicked next.
        souvenirs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = StandIn.nextScreen(host);
        assertEquals(CommemorateDetailActivity_.class.getName(), detail.getComponent().getClassName());

        // the safeguards come from the dictionaries the app stores at its start
        MyBackgroundTask_.getInstance_(host).initData();
        // The detail screen is built only after safeguard_type entries are stored locally.
        StandIn.await(() -> !MasterDataDao_.getInstance_(host).getMasterDataByType("safeguard_type", false).isEmpty());
        CommemorateDetailActivity_ film = Robolectric.buildActivity(CommemorateDetailActivity_.class, detail).setup().get();
        RecyclerView safeguards = film.findViewById(R.id.recyclerView);
        // The test expects a fixed count of three safeguard rows; the count is not read from the
        // server.
        StandIn.await(() -> safeguards.getAdapter().getItemCount() == 3);
        // img_high_end must sit directly inside fl_consultation.
        assertEquals(film.findViewById(R.id.fl_consultation), film.findViewById(R.id.img_high_end).getParent());
        film.findViewById(R.id.btn_make_it).performClick();
        Intent form = StandIn.nextScreen(film);
        assertEquals(MakeOrderActivity_.class.getName(), form.getComponent().getClassName());

        MakeOrderActivity_ order = Robolectric.buildActivity(MakeOrderActivity_.class, form).setup().get();
        ((EditText) order.findViewById(R.id.edt_film_name)).setText("外婆的八十岁");
        // btn_finish submits the form with the film name typed above.
        order.findViewById(R.id.btn_finish).performClick();
        assertFalse(order.findViewById(R.id.btn_finish).isEnabled()); // no second order while this one is made
        Intent pay = StandIn.nextScreen(order);
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        // The order number reaches the pay screen as the orderNo extra, and it also keys the order
        // inside the server's orders object.
        String orderNo = pay.getStringExtra("orderNo");
        // The stored order is read under the server lock: the title as typed, not paid, and
        // orderStatus 1.
        synchronized (StandIn.SERVER) {
            JsonObject stored = StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo);
            assertEquals("外婆的八十岁", stored.get("filmTitle").getAsString());
            assertEquals(false, stored.get("paid").getAsBoolean());
            assertEquals(1, stored.get("orderStatus").getAsInt()); // My Orders branches on it
        }
    }
}
