/*
 * Checks the cloud-link screen, where pasted cloud-disk URLs become the material of an order. The
 * clipboard text fills the field during setup, and an empty submission or an empty Add is refused
 * with a toast. Each accepted Add stores a link tied to the signed-in user and to an order created
 * by that same add. A confirmed long press deletes a link, and with toSubmitRequirement set, OK is
 * expected to open SubmitRequirementActivity_ carrying the saved order number. Server effects are
 * read through links() and StandIn.SERVER.state(), not from the UI.
 */
package com.calnoza.photography.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CloudActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.customview.CustomProgressDialog;
import com.calnoza.photography.model.OrderItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cloud-disk links pasted from the clipboard become the material of a new order, then the submit screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CloudLinkTest {
    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void pastedLinkCreatesTheOrderAndLeadsToSubmit() {
        Context context = RuntimeEnvironment.getApplication();
        // signIn returns the user id, which is later compared with the userId stored on the saved
        // link.
        int userId = StandIn.signIn(context, "13800138001");
        OrderItem order = new OrderItem();
        order.setFilmTitle("毕业旅行");
        order.setFilmTheme(4);
        order.setFilmTime(3);
        Intent intent = new Intent(context, CloudActivity_.class).putExtra("orderItem", order).putExtra("toSubmitRequirement", true);
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "https://pan.example/s/abc"));
        Activity cloud = Robolectric.buildActivity(CloudActivity_.class, intent).setup().get();
        MyTitleBar title = cloud.findViewById(R.id.myTitleBar);
        EditText link = cloud.findViewById(R.id.cloud_address);
        assertEquals("https://pan.example/s/abc", link.getText().toString());

        // OK without links, and Add with an empty field, are refused
        title.getmRightTextView().performClick();
        // The field still holds the pasted URL here, yet OK is refused: the check is on added
        // links, not on the field text.
        assertEquals("请添加云盘链接", ShadowToast.getTextOfLatestToast());
        link.setText("");
        cloud.findViewById(R.id.txt_add_cloud_link).performClick();
        assertEquals(cloud.getString(R.string.please_input_cloud), ShadowToast.getTextOfLatestToast());

        link.setText("https://pan.example/s/abc");
        cloud.findViewById(R.id.txt_add_cloud_link).performClick();
        // while the new order is saved the load dialog covers the screen, so Add can't be tapped again
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        // A successful add clears the field, so waiting for both the stored link and the empty
        // field means the add has fully come back.
        StandIn.await(() -> links().size() == 1 && link.getText().length() == 0);
        JsonObject saved = links().get(0).getAsJsonObject();
        assertEquals("https://pan.example/s/abc", saved.get("url").getAsString());
        assertEquals(userId, saved.get("userId").getAsInt());
        JsonObject created;
        synchronized (StandIn.SERVER) {
            // The link's orderNo names an order that the add itself created from the intent's
            // OrderItem.
            created = StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(saved.get("orderNo").getAsString());
        }
        assertEquals("毕业旅行", created.get("filmTitle").getAsString());
        // The created order starts at status 1.
        assertEquals(1, created.get("orderStatus").getAsInt());

        // a second link, deleted by a long press after confirming
        link.setText("https://pan.example/s/def");
        cloud.findViewById(R.id.txt_add_cloud_link).performClick();
        StandIn.await(() -> links().size() == 2 && link.getText().length() == 0);
        RecyclerView list = cloud.findViewById(R.id.recyclerView);
        // With two links, adapter position 0 holds the newer def link: deleting it leaves abc, as
        // the assertion after the delete shows.
        StandIn.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        String ask = cloud.getString(R.string.delete_content);
        // The long press only opens a confirm dialog, found by its delete_content text; txt_right
        // confirms the delete.
        StandIn.await(() -> StandIn.dialog(ask) != null);
        StandIn.dialog(ask).findViewById(R.id.txt_right).performClick();
        StandIn.await(() -> links().size() == 1);
        assertEquals("https://pan.example/s/abc", links().get(0).getAsJsonObject().get("url").getAsString());

        title.getmRightTextView().performClick();
        Intent next = StandIn.nextScreen(cloud);
        assertEquals(SubmitRequirementActivity_.class.getName(), next.getComponent().getClassName());
        // The order handed to the submit screen must be the one the first add created.
        assertEquals(saved.get("orderNo").getAsString(), ((OrderItem) next.getParcelableExtra("orderItem")).getOrderNo());
    }

    /**
     * Returns a deep copy of the cloudLinks array, taken under the server lock, so the caller's
     * checks are not affected by later server writes. A missing array reads as empty.
     */
    private static JsonArray links() {
        synchronized (StandIn.SERVER) {
            JsonArray list = StandIn.SERVER.state().getAsJsonArray("cloudLinks");
            return list == null ? new JsonArray() : list.deepCopy();
        }
    }
}
