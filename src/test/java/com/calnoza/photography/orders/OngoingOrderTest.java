/*
 * Walks an ongoing order's detail screen under Robolectric. setUp resets StandIn.SERVER, signs a
 * user in and creates a paid order through Orders.ongoing. The test opens My Orders on the ongoing
 * tab, taps the only row and checks the detail's editor name, order number text and pay type. It
 * copies the order number to the clipboard and checks the toast. Its two buttons must open the
 * team chat with session "T" plus the order number, and then the material manager.
 */
package com.calnoza.photography.orders;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MaterialManagerActivity_;
import com.calnoza.photography.activities.MyOrdersActivity_;
import com.calnoza.photography.activities.MyTeamActivity_;
import com.calnoza.photography.activities.OrderOngoingDetailActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** An ongoing order's details, copying its number, its chat and its materials. */
@RunWith(RobolectricTestRunner.class)
public class OngoingOrderTest {
    /**
     * Order number made in setUp; later checks compare the screen's text, the clipboard and the
     * chat session id with it.
     */
    private String orderNo;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13800000019");
        orderNo = Orders.ongoing(RuntimeEnvironment.getApplication(), userId, "ongoing");
    }

    @Test
    public void detailsCopyChatAndMaterials() {
        MyOrdersActivity_ orders = Robolectric.buildActivity(MyOrdersActivity_.class, MyOrdersActivity_.intent(RuntimeEnvironment.getApplication())
                .whichFragment("2").get()).setup().get();
        RecyclerView making = MyOrdersTest.list(orders.orderOngoing);
        StandIn.await(() -> MyOrdersTest.count(making) == 1);
        MyOrdersTest.click(making, 0);
        Intent intent = StandIn.nextScreen(orders);
        assertEquals(OrderOngoingDetailActivity_.class.getName(), intent.getComponent().getClassName());

        OrderOngoingDetailActivity_ detail = Robolectric.buildActivity(OrderOngoingDetailActivity_.class, intent).setup().get();
        TextView editor = detail.findViewById(R.id.txt_name);
        StandIn.await(() -> editor.getText().length() > 0);
        assertEquals("林剪辑", editor.getText().toString());
        // The order-number line is the help_order string formatted with the order number.
        assertEquals(detail.getString(R.string.help_order, orderNo), ((TextView) detail.findViewById(R.id.txt_order_no)).getText().toString());
        assertEquals(detail.getString(R.string.alipay), ((TextView) detail.findViewById(R.id.txt_pay_type)).getText().toString());

        detail.findViewById(R.id.txt_copy_order_no).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare order number, without the help_order wording, into the
        // clipboard's first item.
        assertEquals(orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_to_chat).performClick();
        Intent chat = StandIn.nextScreen(detail);
        assertEquals(MyTeamActivity_.class.getName(), chat.getComponent().getClassName());
        // A team session's id is the order number with a leading "T".
        assertEquals("T" + orderNo, chat.getStringExtra("sessionId"));

        detail.findViewById(R.id.btn_material_manager).performClick();
        // The material manager is opened from the same detail screen; only the target class is
        // checked.
        assertEquals(MaterialManagerActivity_.class.getName(), StandIn.nextScreen(detail).getComponent().getClassName());
    }
}
