package com.calnoza.photography.films;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.prefs.MyPrefs_;
import com.leo.lu.llrecyclerview.LLRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J06: the home tab's logo opens the sample-film reel, which pages the server's samples. */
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
        assertFalse(new MyPrefs_(main).isShowCalnoZaVideo().get());

        FilmActivity_ films = Robolectric.buildActivity(FilmActivity_.class, reel).setup().get();
        LLRecyclerViewAdapter<?> adapter = (LLRecyclerViewAdapter<?>) list(films.findViewById(R.id.llRecyclerView)).getAdapter();
        StandIn.await(() -> adapter.getAdapterItemCount() > 0);
        int samples;
        synchronized (StandIn.SERVER) {
            samples = StandIn.SERVER.state().getAsJsonArray("samples").size();
        }
        assertEquals(samples, adapter.getAdapterItemCount());
    }

    /** The list inside a view (the LLRecyclerView wraps its RecyclerView). */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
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
