/*
 * Exercises the rows of the main screen's mine tab without signing in. The service-description row
 * opens a list of three items, and tapping the second item opens the video screen with an item
 * whose video address ends in "/intro2.mp4". The help row reopens the guide screen, whose skip
 * button finishes it. The editor sign-up and rating rows each hand an ACTION_VIEW intent to
 * another app, and their addresses are read through the viewed helper. All the rows are clicked on
 * the same main activity, one after another.
 */
package com.calnoza.photography.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.CalnoZaActivity_;
import com.calnoza.photography.activities.CalnoZaDescribeActivity_;
import com.calnoza.photography.activities.IndexActivity_;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.model.CalnoZaDescribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's rows: the service's intro videos, the guide again, editor sign-up and rating in a market. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInfoTest {
    @Before
    public void setUp() {
        // Resetting the server fixes the list served to the description screen, which the test
        // expects to hold three entries.
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void mineRowsOpenTheirPages() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The mine tab is clicked only after the first tab's fragment is attached; idling
        // afterwards lets the switch to the mine tab run.
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RequirementFragment));
        main.findViewById(R.id.imgBtn_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.rl_calnoza_describe).performClick();
        Intent next = StandIn.nextScreen(main);
        assertEquals(CalnoZaDescribeActivity_.class.getName(), next.getComponent().getClassName());
        CalnoZaDescribeActivity_ describe = Robolectric.buildActivity(CalnoZaDescribeActivity_.class, next).setup().get();
        RecyclerView list = describe.findViewById(R.id.recyclerView);
        // The list is filled after its data arrives, so the test waits until the adapter reports
        // three items.
        StandIn.await(() -> list.getAdapter().getItemCount() == 3);
        // The RecyclerView is measured and laid out inside a 480 by 800 box so it creates its item
        // views; without layout, findViewHolderForAdapterPosition finds no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the second of the three items.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = StandIn.nextScreen(describe);
        assertEquals(CalnoZaActivity_.class.getName(), video.getComponent().getClassName());
        CalnoZaDescribe item = (CalnoZaDescribe) video.getExtras().get("calnoZaDescribe");
        assertTrue(item.getVideoUrl().endsWith("/intro2.mp4"));
        // Building the video screen from this intent checks that it starts with the passed item;
        // nothing about it is asserted.
        Robolectric.buildActivity(CalnoZaActivity_.class, video).setup();

        main.findViewById(R.id.rl_help).performClick();
        Intent help = StandIn.nextScreen(main);
        assertEquals(IndexActivity_.class.getName(), help.getComponent().getClassName());
        IndexActivity_ index = Robolectric.buildActivity(IndexActivity_.class, help).setup().get();
        // Skip must finish the guide screen rather than open another one.
        index.findViewById(R.id.txt_skip).performClick();
        assertTrue(index.isFinishing());

        main.findViewById(R.id.rl_apply_cutter).performClick();
        // Only the start of the sign-up address is fixed; the rest may vary.
        assertTrue(viewed(main).startsWith("http://editor.photoapp.example/"));
        main.findViewById(R.id.rl_suggest).performClick();
        assertEquals("market://details?id=com.calnoza.photography", viewed(main));
    }

    /** The address of the last page the activity asked another app to show. */
    private static String viewed(android.app.Activity activity) {
        // The helper drains the activity's queue of started intents and keeps the data of the last
        // ACTION_VIEW one. If no such intent was queued, it returns null.
        String url = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                // String.valueOf turns a missing data Uri into the text "null" rather than
                // throwing.
                url = String.valueOf(next.getData());
            }
        }
        return url;
    }
}
