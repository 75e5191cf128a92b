/*
 * Signs a user in, hosts the find fragment in a bare activity, and follows two paths from it. In
 * the first, a category's visible "all" link opens the full category screen, whose list must load.
 * In the second, a film card opens the player, whose bookmark must add a record for this user to
 * the server's collects. The views helper collects every view of a class under a root, which is
 * how the test finds category items, film cards and RecyclerViews without knowing their ids.
 */
package com.calnoza.photography.films;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmCategoryActivity_;
import com.calnoza.photography.activities.PlayActivity_;
import com.calnoza.photography.fragments.FindFragment_;
import com.calnoza.photography.items.FindCategoryItemView;
import com.calnoza.photography.items.FindItemView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The find page's categories; a category's films in full; a film plays and its editor is bookmarked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a screen tall enough to show every category at once
public class FindTest {

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void browseACategoryPlayAFilmAndBookmarkItsEditor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // signIn returns the user's id, which is used at the end to find the bookmark record.
        int userId = StandIn.signIn(host, "13800000032");
        FindFragment_ find = (FindFragment_) FindFragment_.builder().build();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();

        // a category with more films than it shows offers all of them
        StandIn.await(() -> views(find.getView(), FindItemView.class).stream()
                .anyMatch(v -> v.findViewById(R.id.txt_all_video).getVisibility() == View.VISIBLE));
        // img_avatar is expected to stay hidden on this page even with a user signed in.
        assertEquals(View.GONE, find.getView().findViewById(R.id.img_avatar).getVisibility());
        // The first category with a visible txt_all_video link is taken; get() has a value because
        // the wait above found one.
        View all = views(find.getView(), FindItemView.class).stream().<View>map(v -> v.findViewById(R.id.txt_all_video))
                .filter(v -> v.getVisibility() == View.VISIBLE).findFirst().get();
        all.performClick();
        Intent category = StandIn.nextScreen(host);
        assertEquals(FilmCategoryActivity_.class.getName(), category.getComponent().getClassName());
        FilmCategoryActivity_ films = Robolectric.buildActivity(FilmCategoryActivity_.class, category).setup().get();
        // The category screen's list is found by type in its decor view, and two or more films
        // count as loaded.
        StandIn.await(() -> views(films.getWindow().getDecorView(), RecyclerView.class).stream()
                .anyMatch(r -> r.getAdapter() != null && r.getAdapter().getItemCount() >= 2));

        // a film of the find page plays with its editor, who can be bookmarked
        View film = views(find.getView(), FindCategoryItemView.class).get(0);
        // img_picture must sit directly inside card_view, the view that receives the click.
        assertEquals(film.findViewById(R.id.card_view), film.findViewById(R.id.img_picture).getParent());
        film.findViewById(R.id.card_view).performClick();
        Intent play = StandIn.nextScreen(host);
        assertEquals(PlayActivity_.class.getName(), play.getComponent().getClassName());
        PlayActivity_ player = Robolectric.buildActivity(PlayActivity_.class, play).setup().get();
        TextView author = player.findViewById(R.id.txt_author);
        // A non-empty author name is taken as the film's data having arrived.
        StandIn.await(() -> author.getText().length() > 0);
        player.findViewById(R.id.txt_bookmark).performClick();
        // The bookmark counts as done once txt_bookmark is in the selected state.
        StandIn.await(() -> player.findViewById(R.id.txt_bookmark).isSelected());
        // Any record in collects with this user's id counts, and the loop ORs over every record.
        synchronized (StandIn.SERVER) {
            boolean bookmarked = false;
            for (JsonElement e : StandIn.SERVER.state().getAsJsonArray("collects")) {
                bookmarked |= e.getAsJsonObject().get("userId").getAsInt() == userId;
            }
            assertTrue(bookmarked);
        }
    }

    /** The views of a type under a view. */
    private static <V extends View> List<V> views(View root, Class<V> type) {
        // The root itself is added first if it matches, then each child's matches in order. The
        // result is in depth-first pre-order, and matches nested inside other matches are included
        // too.
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
