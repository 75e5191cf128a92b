/*
 * Checks two coupon flows for a signed-in user. One opens the mine tab from MainActivity_ and
 * expects the coupon screen to list two named coupons, with the empty view gone. The other saves
 * an order through MyRestClient_ and opens the submit screen on it. It then opens the coupon
 * picker from the available-coupon count and taps a coupon. The picker's result is fed back by
 * hand, so the payment amount and the coupon label update. row() finds a list row by its shown
 * text after running the main looper.
 */
package com.calnoza.photography.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CouponActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask_;
import com.calnoza.photography.rest.MyRestClient_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's coupons from the mine tab, and a coupon applied at checkout. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    private Context context;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void myCouponsAreListed() {
        StandIn.signIn(context, "13800138004");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The mine tab is only tapped once the requirement fragment is attached. The idle that
        // follows runs the tab switch on the main looper before rl_my_coupon is clicked.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequirementFragment));
        main.findViewById(R.id.imgBtn_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_my_coupon).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(CouponActivity_.class.getName(), next.getComponent().getClassName());
        Activity coupons = Robolectric.buildActivity(CouponActivity_.class, next).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        StandIn.await(() -> row(list, "满100减30") != null && row(list, "全场8.5折") != null);
        assertEquals(View.GONE, coupons.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void couponAppliedAtCheckoutLowersThePrice() {
        int userId = StandIn.signIn(context, "13800138005");
        // initData is followed by a wait for the lead-time list in MyApplication_, so that data is
        // in place before the submit screen opens.
        MyBackgroundTask_.getInstance_(context).initData();
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());
        OrderItem order = new OrderItem();
        order.setUserId("" + userId);
        order.setOrderStatus(1);
        order.setFilmTheme(4);
        order.setFilmCategory(4);
        order.setFilmTime(3);
        // The save runs synchronously, and the orderNo from its data map is set on the same
        // OrderItem the intent carries.
        order.setOrderNo(new MyRestClient_(context).saveOrderDetail(order).getData().get("orderNo"));
        order.setMaterialNumber(0);
        Intent intent = new Intent(context, SubmitRequirementActivity_.class).putExtra("orderItem", order).putExtra("isNew", true);
        Activity submit = Robolectric.buildActivity(SubmitRequirementActivity_.class, intent).setup().get();
        TextView count = submit.findViewById(R.id.txt_enable_coupon_count), amount = submit.findViewById(R.id.txt_payment_amount);
        // The wait ends once the count line reads enable_coupon_count formatted with 2, the number
        // of coupons this user can use.
        StandIn.await(() -> String.format(submit.getString(R.string.enable_coupon_count), 2).equals(count.getText().toString()));
        // Before any coupon is chosen, the amount shows 399.
        assertEquals(String.format(submit.getString(R.string.payment_amount), 399f), amount.getText().toString());

        count.performClick();
        Intent picker = StandIn.nextScreen(submit);
        // The picker intent must carry witchMethod set to enable_coupon, the mode in which a
        // tapped row sets a result instead of only listing coupons.
        assertEquals("enable_coupon", picker.getStringExtra("witchMethod"));
        Activity coupons = Robolectric.buildActivity(CouponActivity_.class, picker).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        StandIn.await(() -> row(list, "满100减30") != null);
        row(list, "满100减30").performClick();
        assertEquals(1111, shadowOf(coupons).getResultCode());
        // Activities built separately by Robolectric are not linked, so the coupon screen's result
        // code and intent are passed to the submit screen by hand.
        shadowOf(submit).receiveResult(picker, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The amount drops from 399 to 369, which is 30 less, matching the 30 off named on the
        // chosen row. The count line is replaced by the coupon's name.
        assertEquals(String.format(submit.getString(R.string.payment_amount), 369f), amount.getText().toString());
        assertEquals("新用户代金券", count.getText().toString());
    }

    /**
     * Idles the main looper first so pending binds reach the attached children, then scans only
     * those children. It returns null when no row shows the text, which lets it serve as a polling
     * condition.
     */
    private static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }
}
