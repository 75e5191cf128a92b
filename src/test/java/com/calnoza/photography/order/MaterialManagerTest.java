/*
 * Seeds an order and two materials through MyRestClient_, then opens MaterialManagerActivity_ on
 * that order. A tap on the first row opens a description dialog, and the saved text is checked in
 * the server's materials. The second row's bean is then driven by hand through uploading and
 * finished states, to check that the uploading bar hides and the success text shows. A confirmed
 * long press deletes that row. The result intent must then report one remaining material.
 */
package com.calnoza.photography.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MaterialManagerActivity_;
import com.calnoza.photography.adapters.BaseRecyclerViewAdapter;
import com.calnoza.photography.model.MaterialBean;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.model.UserMaterialDTO;
import com.calnoza.photography.rest.MyRestClient_;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order's uploaded materials are listed; one gets a description, another is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MaterialManagerTest {
    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void describeAndDeleteUploadedMaterials() {
        Context context = RuntimeEnvironment.getApplication();
        int userId = StandIn.signIn(context, "13800138002");
        MyRestClient_ client = new MyRestClient_(context);
        OrderItem order = new OrderItem();
        order.setUserId("" + userId);
        order.setOrderStatus(1);
        order.setFilmTitle("宝宝周岁");
        // saveOrderDetail runs synchronously, and its data map supplies the orderNo the materials
        // are filed under.
        order.setOrderNo(client.saveOrderDetail(order).getData().get("orderNo"));
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            UserMaterialDTO material = new UserMaterialDTO();
            material.setOrderNo(order.getOrderNo());
            material.setUserId(userId);
            material.setMaterialName(name);
            material.setMaterialUrl(StandIn.SERVER.url() + "/calnoza/material/" + name);
            // Only the .jpg material is flagged as a picture; both are stored with size 1024.
            material.setPicture(name.endsWith(".jpg"));
            material.setSize(1024);
            client.addMaterial(material);
        }

        Intent intent = new Intent(context, MaterialManagerActivity_.class).putExtra("orderItem", order);
        Activity screen = Robolectric.buildActivity(MaterialManagerActivity_.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Both rows must be bound, not just counted, because the view holder at position 1 is read
        // later.
        StandIn.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_empty).getVisibility());

        // a tap on an uploaded material adds a description
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is cast to the support AlertDialog, so the description dialog must be
        // built with that class.
        AlertDialog describe = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.edt_describe)).setText("生日蛋糕那段");
        describe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the success toast means the server update has returned before the stored
        // materialDesc is read.
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("生日蛋糕那段", materials().get(0).getAsJsonObject().get("materialDesc").getAsString());

        // an upload's 100 that reaches the row after the controller marked the bean completed still finishes the row
        MaterialBean video = ((BaseRecyclerViewAdapter<MaterialBean>) list.getAdapter()).getItemData(1);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Resetting the bean to not completed with update state 1, then notifying with the "leo"
        // payload, makes the row show its uploading bar again.
        video.setCompleted(false);
        video.setUpdateState(1);
        list.getAdapter().notifyItemChanged(1, "leo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_uploading).getVisibility());
        // The bean is given state 2 and marked completed after the listener call but before the
        // looper idles, so whatever the listener posted runs against a completed bean.
        video.getItemProgressListener().onStateChange(video.getPosition(), 100);
        video.setUpdateState(2);
        video.setCompleted(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row.findViewById(R.id.ll_uploading).getVisibility());
        assertEquals(screen.getString(R.string.text_upload_success_add_describe),
                ((TextView) row.findViewById(R.id.txt_add_describe)).getText().toString());

        // a long press deletes one after confirming
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        String ask = screen.getString(R.string.delete_content);
        StandIn.await(() -> StandIn.dialog(ask) != null);
        StandIn.dialog(ask).findViewById(R.id.txt_right).performClick();
        StandIn.await(() -> materials().size() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        screen.finish();
        // materialNum must be 1, since two materials were seeded and one was deleted. The -1
        // default would show the extra was never set.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("materialNum", -1));
    }

    /**
     * Deep copy of the materials array, taken under the server lock; a missing array reads as
     * empty.
     */
    private static JsonArray materials() {
        synchronized (StandIn.SERVER) {
            JsonArray list = StandIn.SERVER.state().getAsJsonArray("materials");
            return list == null ? new JsonArray() : list.deepCopy();
        }
    }
}
