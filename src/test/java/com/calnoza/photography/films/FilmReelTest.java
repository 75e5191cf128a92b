/*
 * Opens the sample-film screen from the home tab's logo and checks its list against the samples
 * array in StandIn.SERVER's state: the row count, a hidden empty view, and the first row's name,
 * date line and comment. The list helper finds the RecyclerView inside the LLRecyclerView. The
 * test uses it both to reach the adapter and to lay rows out so they can be read.
 */
package com.calnoza.photography.films;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.tools.TimeUtil;
import com.google.gson.JsonObject;
import com.leo.lu.llrecyclerview.LLRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The home tab's logo opens the sample-film reel, which pages the server's samples. */
@RunWith(RobolectricTestRunner.class)
public class FilmReelTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void logoOpensTheReelOfSamples() {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequirementFragment && f.isVisible()));
        main.findViewById(R.id.img_logo).performClick();
        Intent reel = StandIn.nextScreen(main);
        assertEquals(FilmActivity_.class.getName(), reel.getComponent().getClassName());
        // A new MyPrefs_ on the activity reads what the logo click left stored for
        // isShowCalnoZaVideo.
        assertFalse(new MyPrefs_(main).isShowCalnoZaVideo().get());

        FilmActivity_ films = Robolectric.buildActivity(FilmActivity_.class, reel).setup().get();
        // The inner RecyclerView's adapter is the LLRecyclerViewAdapter, and its
        // getAdapterItemCount gives the number of sample rows.
        LLRecyclerViewAdapter<?> adapter = (LLRecyclerViewAdapter<?>) list(films.findViewById(R.id.llRecyclerView)).getAdapter();
        StandIn.await(() -> adapter.getAdapterItemCount() > 0);
        int samples;
        JsonObject first;
        // The count and the first sample are read under the lock, and deepCopy detaches the first
        // sample so it can be used after the lock is released.
        synchronized (StandIn.SERVER) {
            samples = StandIn.SERVER.state().getAsJsonArray("samples").size();
            first = StandIn.SERVER.state().getAsJsonArray("samples").get(0).getAsJsonObject().deepCopy();
        }
        // The list should hold one row per sample.
        assertEquals(samples, adapter.getAdapterItemCount());
        assertEquals(View.GONE, films.findViewById(R.id.empty_view).getVisibility());
        // a row shows who the film was made for, when, and their words
        RecyclerView rows = list(films.findViewById(R.id.llRecyclerView));
        // Robolectric does not lay out views by itself. Measuring and then laying out in a 1080 by
        // 1920 frame makes the list create its children, so getChildAt(0) is the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);
        assertEquals(first.get("userName").getAsString(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The date line is TimeUtil.toDate of userReferencePeriod followed by " 制作". Because the
        // expected text is built the same way, the check does not depend on the date format.
        assertEquals(TimeUtil.toDate(first.get("userReferencePeriod").getAsLong()) + " 制作", ((TextView) row.findViewById(R.id.txt_data)).getText().toString());
        assertEquals(first.get("comment").getAsString(), ((TextView) row.findViewById(R.id.txt_comment)).getText().toString());
    }

    /** The list inside a view (the LLRecyclerView wraps its RecyclerView). */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // Children are searched in order, depth first, and the first RecyclerView found is
        // returned. A leaf that is not a RecyclerView yields null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
