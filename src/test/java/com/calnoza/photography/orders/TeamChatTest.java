/*
 * Exercises the app's side of the team chat under Robolectric, with StandIn.SERVER holding a paid
 * order from Orders.ongoing. One test opens the chat tab and checks that the recent-sessions
 * fragment sits in its container. It then starts the team screen for the order and checks that its
 * materials button opens the material manager with that order. The other test delivers a sample on
 * the server and opens it from the team screen's popup list. It first asks for changes, which puts
 * "@V1" in the chat input, then accepts it, which sets the order's status to 7 and blocks uploads.
 * Finally it downloads the accepted file through DownloadService_.
 */
package com.calnoza.photography.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.InspectFilmActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.MaterialManagerActivity_;
import com.calnoza.photography.activities.MyTeamActivity_;
import com.calnoza.photography.fragments.ChatFragment;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.service.DownloadService_;
import com.calnoza.photography.tools.PathUtil;
import com.netease.nim.uikit.recent.RecentContactsFragment;

import java.io.File;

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
import static org.robolectric.Shadows.shadowOf;

/** The team chat (the app's parts; NIM can't connect here), and reviewing and accepting a sample. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {
    /**
     * Number of the paid order made in setUp; the team session id is "T" followed by it.
     */
    private String orderNo;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        int userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13800000020");
        orderNo = Orders.ongoing(RuntimeEnvironment.getApplication(), userId, "ongoing");
    }

    @Test
    public void chatTabAndTeamScreenOpenTheOrdersMaterials() {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.imgBtn_chat).performClick();
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatFragment && f.isVisible()));
        // the NIM recent sessions, a child of the chat tab, in its container
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFragment).flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .anyMatch(f -> f instanceof RecentContactsFragment && f.getView().getParent() == main.findViewById(R.id.recent_contacts_fragment)));

        // what the chat tab does for a tapped team session
        MyTeamActivity_.start(main, "T" + orderNo, null, null, null, MyTeamActivity_.class);
        // MyTeamActivity_.start only records the intent, so the screen is built from the intent
        // that main started.
        MyTeamActivity_ team = Robolectric.buildActivity(MyTeamActivity_.class, StandIn.nextScreen(main)).setup().get();
        team.findViewById(R.id.nim_title_materials).performClick();
        Intent materials = StandIn.nextScreen(team);
        assertEquals(MaterialManagerActivity_.class.getName(), materials.getComponent().getClassName());
        // The materials button passes the order whose number follows the session's "T".
        assertEquals(orderNo, ((OrderItem) materials.getParcelableExtra("orderItem")).getOrderNo());
    }

    @Test
    public void reviewASampleThenAcceptIt() {
        // A three-byte sample is delivered before the team screen opens, so the popup's list has
        // one entry to show.
        StandIn.SERVER.deliverSample(orderNo, "v1.mp4", new byte[]{1, 2, 3});
        MyTeamActivity_ team = Robolectric.buildActivity(MyTeamActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity_.class).putExtra("sessionId", "T" + orderNo)).setup().get();
        team.findViewById(R.id.txt_right).performClick();
        // txt_right shows a popup holding the editor's name and the list of samples.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView editor = popup.getContentView().findViewById(R.id.txt_name);
        RecyclerView samples = MyOrdersTest.find(popup.getContentView());
        StandIn.await(() -> samples.getAdapter() != null && samples.getAdapter().getItemCount() > 0);
        assertEquals("林剪辑", editor.getText().toString());

        // back to the chat to ask for changes: "@V1" in the input
        MyOrdersTest.click(samples, 0);
        // Tapping the sample opens the inspect screen.
        InspectFilmActivity_ inspect = Robolectric.buildActivity(InspectFilmActivity_.class, StandIn.nextScreen(team)).setup().get();
        assertTrue(inspect.findViewById(R.id.txt_inspect).isShown()); // not accepted yet: its accept controls show
        // Asking for changes closes the inspect screen and writes the "@V1" mention into the team
        // chat input.
        inspect.findViewById(R.id.txt_inspect).performClick();
        assertTrue(inspect.isFinishing());
        assertEquals("@V1", ((EditText) team.findViewById(R.id.nim_input_text)).getText().toString());

        // The popup is shown again, and its first row is tapped, to accept the same sample this
        // time.
        team.findViewById(R.id.txt_right).performClick();
        MyOrdersTest.click(samples, 0);
        InspectFilmActivity_ accept = Robolectric.buildActivity(InspectFilmActivity_.class, StandIn.nextScreen(team)).setup().get();
        accept.findViewById(R.id.inspect_film).performClick();
        // The confirm dialog's right button sends the acceptance; the inspect screen finishes once
        // the server replies.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        StandIn.await(accept::isFinishing);
        synchronized (StandIn.SERVER) {
            // Status 7 is the order's state after its sample is accepted.
            assertEquals(7, StandIn.SERVER.state().getAsJsonObject("orders").getAsJsonObject(orderNo).get("orderStatus").getAsInt());
        }
        // uploads are locked once the sample is accepted
        team.findViewById(R.id.nim_title_materials).performClick();
        StandIn.await(() -> team.getString(R.string.can_not_upload).equals(ShadowToast.getTextOfLatestToast()));

        // the accepted sample downloads from the history (the service the row starts)
        PathUtil.getInstance().initDirs("leo", "lu", RuntimeEnvironment.getApplication());
        team.findViewById(R.id.txt_right).performClick();
        // The download control on the first row must be visible once the sample is accepted.
        StandIn.await(() -> MyOrdersTest.row(samples, 0).findViewById(R.id.txt_download).getVisibility() == View.VISIBLE);
        MyOrdersTest.row(samples, 0).findViewById(R.id.txt_download).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Services started earlier are skipped until the intent for DownloadService_ comes up.
        while (!DownloadService_.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // An intent service is not run by the click alone; the test creates it and delivers the
        // start command itself.
        Robolectric.buildIntentService(DownloadService_.class, download).create().startCommand(0, 1);
        File folder = PathUtil.getInstance().getVideoFinishPath();
        // One file of three bytes in the finished-video folder matches the sample delivered at the
        // start of the test.
        StandIn.await(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() == 3);
    }
}
