/*
 * Exercises the My Orders screens against StandIn.SERVER, using three orders made in setUp: one
 * pending, one ongoing and one finished. The tests reach the list from the Mine tab and check the
 * order of rows per tab and the screen each row opens. They also delete orders through the confirm
 * dialog, download the finished film into the video folder, and rate the finished order's editor
 * before viewing that rating read-only. The static helpers lay out a RecyclerView so its rows
 * exist, find the first RecyclerView under a view, and read orders from
 * BaseUltimateRecyclerViewAdapter.
 */
package com.calnoza.photography.orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.MyOrdersActivity_;
import com.calnoza.photography.activities.OrderFinishedActivity_;
import com.calnoza.photography.activities.OrderOngoingDetailActivity_;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.activities.SubmitRequirementActivity_;
import com.calnoza.photography.adapters.BaseUltimateRecyclerViewAdapter;
import com.calnoza.photography.fragments.MineFragment;
import com.calnoza.photography.model.OrderItem;

import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnoza.photography.activities.EvaluationEDitorActivity_;
import com.calnoza.photography.tools.PathUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Orders by status, deleting an order, downloading the finished film, rating the editor. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private int userId;
    /**
     * Order numbers returned by the Orders helpers; the last argument shows up as the film name,
     * as the finished screen's "finished" title checks.
     */
    private String pending, ongoing, finished;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13800000017");
        // Every order is created for the user signed in on the line before.
        pending = Orders.pending(RuntimeEnvironment.getApplication(), userId, "pending");
        ongoing = Orders.ongoing(RuntimeEnvironment.getApplication(), userId, "ongoing");
        finished = Orders.finished(RuntimeEnvironment.getApplication(), userId, "finished");
    }

    @Test
    public void ordersByStatusAndTheirDetailScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.imgBtn_mine).performClick();
        // The orders row is clicked only once the Mine fragment is visible after the tab click.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        main.findViewById(R.id.rl_all_orders).performClick();
        Intent intent = StandIn.nextScreen(main);
        assertEquals(MyOrdersActivity_.class.getName(), intent.getComponent().getClassName());

        MyOrdersActivity_ orders = Robolectric.buildActivity(MyOrdersActivity_.class, intent).setup().get();
        RecyclerView all = list(orders.allOrder);
        // The test waits for all three rows. The finished order comes first and the pending one
        // last, which leaves the ongoing order at position 1.
        StandIn.await(() -> count(all) == 3);
        assertEquals(finished, item(all, 0).getOrderNo());
        assertEquals(pending, item(all, 2).getOrderNo());

        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the pager is the ongoing list, which holds only the ongoing order.
        RecyclerView making = list(orders.orderOngoing);
        StandIn.await(() -> count(making) == 1);
        assertEquals(ongoing, item(making, 0).getOrderNo());

        // Each status opens its own screen: position 1 (ongoing) opens the ongoing detail with its
        // order number, position 2 (pending) opens the requirement form, and position 0 (finished)
        // opens the film screen.
        click(all, 1);
        Intent detail = StandIn.nextScreen(orders);
        assertEquals(OrderOngoingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(ongoing, detail.getStringExtra("orderNo"));
        click(all, 2);
        assertEquals(SubmitRequirementActivity_.class.getName(), StandIn.nextScreen(orders).getComponent().getClassName());
        click(all, 0);
        OrderFinishedActivity_ film = Robolectric.buildActivity(OrderFinishedActivity_.class, StandIn.nextScreen(orders)).setup().get();
        assertEquals("finished", ((TextView) film.findViewById(R.id.txt_film_name)).getText().toString());
        // its cover plays the film
        film.findViewById(R.id.img_picture).performClick();
        Intent play = StandIn.nextScreen(film);
        assertEquals(PlayActivity_.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoUrl").endsWith(finished + ".mp4"));
    }

    @Test
    public void deleteAPendingAndAFinishedOrderAfterConfirming() {
        MyOrdersActivity_ orders = open("0");
        RecyclerView all = list(orders.allOrder);
        StandIn.await(() -> count(all) == 3);

        // The pending order is row 2. Its first delete is dismissed with txt_left, and the order
        // must survive; the second is confirmed with txt_right, and the list drops to two rows.
        row(all, 2).findViewById(R.id.txt_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_left).performClick();
        // Runs the main looper's tasks due within a second, so any delete has had its chance to
        // happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(order(pending));
        row(all, 2).findViewById(R.id.txt_delete_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        StandIn.await(() -> count(all) == 2);
        assertFalse(order(pending));

        // The finished order is row 0 and has its own delete button; once it is gone, the only row
        // left is the ongoing order.
        row(all, 0).findViewById(R.id.txt_delete_order_finished).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        StandIn.await(() -> count(all) == 1);
        assertFalse(order(finished));
        assertEquals(ongoing, item(all, 0).getOrderNo());
        // the row that moved up opens its own order
        click(all, 0);
        assertEquals(ongoing, StandIn.nextScreen(orders).getStringExtra("orderNo"));
    }

    @Test
    public void downloadTheFinishedFilm() throws Exception {
        // as the splash does at the start
        PathUtil.getInstance().initDirs("leo", "lu", RuntimeEnvironment.getApplication());
        // Tab "3" opens the finished list, which holds just the finished order.
        MyOrdersActivity_ orders = open("3");
        RecyclerView done = list(orders.orderFinished);
        StandIn.await(() -> count(done) == 1);
        View row = row(done, 0);
        row.findViewById(R.id.txt_download).performClick();
        // The download counts as done when its button disables itself. Its text then reads
        // has_download, and both progress views are hidden.
        StandIn.await(() -> !row.findViewById(R.id.txt_download).isEnabled());
        assertEquals(orders.getString(R.string.has_download), ((TextView) row.findViewById(R.id.txt_download)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.video_download).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.media_download_progress).getVisibility());
        OrderItem film = item(done, 0);
        // The saved file's name is the order number followed by the last segment of the sample
        // URL: for a URL ending in "/a.mp4", the file is the order number plus "a.mp4" inside the
        // video folder.
        File saved = new File(PathUtil.getInstance().getVideoPath(), finished + film.getSampleUrl().substring(film.getSampleUrl().lastIndexOf('/') + 1));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void rateTheEditorOfAFinishedOrder() {
        MyOrdersActivity_ orders = open("3");
        RecyclerView done = list(orders.orderFinished);
        StandIn.await(() -> count(done) == 1);
        row(done, 0).findViewById(R.id.txt_comment).performClick();
        Intent intent = StandIn.nextScreen(orders);
        assertEquals(EvaluationEDitorActivity_.class.getName(), intent.getComponent().getClassName());

        EvaluationEDitorActivity_ rate = Robolectric.buildActivity(EvaluationEDitorActivity_.class, intent).setup().get();
        assertEquals(rate.getString(R.string.submit), ((TextView) rate.findViewById(R.id.submit_evalute)).getText().toString());
        RecyclerView tags = find(rate.getWindow().getDecorView());
        // The tag list is the first RecyclerView in the window, and its tags load after the screen
        // opens; the test waits for at least five before tapping position 1.
        StandIn.await(() -> tags.getAdapter().getItemCount() >= 5);
        click(tags, 1);
        ((RatingBar) rate.findViewById(R.id.rb_score)).setRating(4);
        rate.findViewById(R.id.submit_evalute).performClick();
        StandIn.await(rate::isFinishing);
        // The rating screen finishes with result code 1111, and the same code is later fed to the
        // orders screen.
        assertEquals(1111, shadowOf(rate).getResultCode());
        synchronized (StandIn.SERVER) {
            JsonObject comment = StandIn.SERVER.state().getAsJsonObject("comments").getAsJsonObject(finished);
            assertEquals(4, comment.get("score").getAsInt());
            // Tapping the tag at position 1 is expected to send tag id 2, and the comment must
            // name editor 101.
            assertEquals(2, comment.getAsJsonArray("tagList").get(0).getAsInt());
            assertEquals(101, comment.get("editorId").getAsInt());
        }
        // the list reloads and the row offers to look at the rating
        shadowOf(orders).receiveResult(intent, 1111, null);
        // The label changes only after the list reloads, so the test waits on the row's text
        // instead of reading it at once.
        StandIn.await(() -> orders.getString(R.string.look_comment).equals(((TextView) row(done, 0).findViewById(R.id.txt_comment)).getText().toString()));
        // once rated, the rating shows read-only
        row(done, 0).findViewById(R.id.txt_comment).performClick();
        EvaluationEDitorActivity_ rated = Robolectric.buildActivity(EvaluationEDitorActivity_.class, StandIn.nextScreen(orders)).setup().get();
        RatingBar score = rated.findViewById(R.id.rb_score);
        StandIn.await(() -> score.getRating() == 4);
        // An indicator rating bar ignores touches, and the disabled submit button completes the
        // read-only state.
        assertTrue(score.isIndicator());
        assertFalse(rated.findViewById(R.id.submit_evalute).isEnabled());
    }

    private MyOrdersActivity_ open(String tab) {
        // Opens My Orders on a given tab through the generated intent builder; the tests pass "0"
        // for all orders and "3" for finished.
        return Robolectric.buildActivity(MyOrdersActivity_.class, MyOrdersActivity_.intent(RuntimeEnvironment.getApplication())
                .whichFragment(tab).get()).setup().get();
    }

    private static boolean order(String orderNo) {
        // Whether the server still holds the order, read under StandIn.SERVER's monitor.
        synchronized (StandIn.SERVER) {
            return StandIn.SERVER.state().getAsJsonObject("orders").has(orderNo);
        }
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound view, so the
        // list is laid out first.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Fragment fragment) {
        // The fragment's list is taken to be the first RecyclerView under its root view.
        return find(fragment.getView());
    }

    static int count(RecyclerView list) {
        // Reads the count through BaseUltimateRecyclerViewAdapter's getAdapterItemCount; it is the
        // number the waits compare with 3, 2 and 1.
        return ((BaseUltimateRecyclerViewAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    static OrderItem item(RecyclerView list, int position) {
        // The cast relies on every row of these lists being an OrderItem.
        return (OrderItem) ((BaseUltimateRecyclerViewAdapter<?>) list.getAdapter()).getItem(position);
    }

    /** Taps the row of the order at this position, as a user does. */
    static void click(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    private static void layout(RecyclerView list) {
        // Measures with exact specs of 1080 by 4000 pixels, then lays out at that size, leaving
        // height for the up to three rows these tests touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static RecyclerView find(View view) {
        // Searches depth-first in child order. It returns the view itself if it is a RecyclerView,
        // otherwise the first one found below it, or null when there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
