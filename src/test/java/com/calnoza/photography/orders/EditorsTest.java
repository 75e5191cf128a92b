/*
 * Checks bookmarking an editor under Robolectric against StandIn.SERVER. The editor page's
 * cancel_focus control shows "bookmark" while selected, and clicking it makes it unselected, sets
 * result code 1111 and adds one collect for the user. From the main screen's mine tab the My
 * Editors list then shows that editor. Opening the editor from the list and clicking again
 * restores the selected state and removes the collect. Handing the editor page's result back to
 * the list empties it. collects counts the server's collects for the signed-in user under the
 * server's lock.
 */
package com.calnoza.photography.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.FilmEditorInfoActivity_;
import com.calnoza.photography.activities.MainActivity;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.activities.MyEditorActivity_;
import com.calnoza.photography.fragments.MineFragment;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bookmark an editor on the editor's page, then find and un-bookmark it in My Editors. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * Id of the user signed in by setUp; collects counts only entries with this id.
     */
    private int userId;

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
        userId = StandIn.signIn(RuntimeEnvironment.getApplication(), "13800000024");
    }

    @Test
    public void bookmarkThenUnbookmarkFromMyEditors() {
        FilmEditorInfoActivity_ info = Robolectric.buildActivity(FilmEditorInfoActivity_.class,
                FilmEditorInfoActivity_.intent(RuntimeEnvironment.getApplication()).editorId(102).get()).setup().get();
        TextView focus = info.findViewById(R.id.cancel_focus);
        // The control is selected while the editor is not bookmarked, and its text then reads
        // bookmark.
        StandIn.await(() -> focus.isSelected());
        assertEquals(info.getString(R.string.bookmark), focus.getText().toString());
        focus.performClick();
        // Enabled and unselected means the bookmark request has returned and the editor is now
        // bookmarked.
        StandIn.await(() -> focus.isEnabled() && !focus.isSelected());
        // The page sets result code 1111 after a bookmark change.
        assertEquals(1111, shadowOf(info).getResultCode());
        assertEquals(1, collects());

        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.imgBtn_mine).performClick();
        StandIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        main.findViewById(R.id.rl_my_editor).performClick();
        Intent intent = StandIn.nextScreen(main);
        assertEquals(MyEditorActivity_.class.getName(), intent.getComponent().getClassName());
        MyEditorActivity_ editors = Robolectric.buildActivity(MyEditorActivity_.class, intent).setup().get();
        // The list widget is found through MyOrdersTest's helpers, which the order tests share.
        RecyclerView list = MyOrdersTest.find(editors.findViewById(R.id.llRecyclerView));
        StandIn.await(() -> MyOrdersTest.count(list) == 1);

        MyOrdersTest.click(list, 0);
        Intent open = StandIn.nextScreen(editors);
        // The list row opens the editor page with the bookmarked editor's id.
        assertEquals(102, open.getIntExtra("editorId", 0));
        FilmEditorInfoActivity_ editor = Robolectric.buildActivity(FilmEditorInfoActivity_.class, open).setup().get();
        TextView unfocus = editor.findViewById(R.id.cancel_focus);
        StandIn.await(() -> "周影像".equals(((TextView) editor.findViewById(R.id.nick_name)).getText().toString()));
        // The bottom_pay view is hidden on the page opened from My Editors.
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_pay).getVisibility());
        assertEquals(editor.getString(R.string.cancel_focus), unfocus.getText().toString());
        unfocus.performClick();
        // Selected again means the un-bookmark request has finished, and the server count drops to
        // 0.
        StandIn.await(() -> unfocus.isEnabled() && unfocus.isSelected());
        assertEquals(0, collects());
        // Hands the editor page's result back to My Editors, as returning from it would; the list
        // must then reload to no rows.
        shadowOf(editors).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        StandIn.await(() -> MyOrdersTest.count(list) == 0);
    }

    private int collects() {
        synchronized (StandIn.SERVER) {
            JsonArray all = StandIn.SERVER.state().getAsJsonArray("collects");
            int mine = 0;
            // A missing collects array counts as 0; the null check stops the loop before it is
            // read.
            for (int i = 0; all != null && i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("userId").getAsInt() == userId) {
                    mine++;
                }
            }
            return mine;
        }
    }
}
