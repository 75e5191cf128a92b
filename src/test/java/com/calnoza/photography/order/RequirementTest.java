/*
 * Checks the requirement tab of MainActivity_. After the dictionaries load, the tab shows its
 * defaults. Each of the three picker dialogs then writes both a label on the tab and a numeric
 * field of the fragment's OrderItem. fragment() finds the RequirementFragment among the attached
 * fragments, and latestDialog() runs the main looper so that the dialog opened by the last click
 * is the one returned.
 */
package com.calnoza.photography.order;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.activities.MainActivity_;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.model.OrderItem;
import com.calnoza.photography.rest.MyBackgroundTask_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** On the requirement tab the user names the film and picks its category, duration and delivery time. */
@RunWith(RobolectricTestRunner.class)
public class RequirementTest {
    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void filledRequirementLandsInTheOrder() {
        // the start loads the dictionaries before the main screen
        MyBackgroundTask_.getInstance_(RuntimeEnvironment.getApplication()).initData();
        // The main screen is only built once MyApplication_'s lead-time list is non-empty.
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Both the fragment and its view must exist, because the tab's fields are read from that
        // view right after.
        StandIn.await(() -> fragment(main) != null && fragment(main).getView() != null);
        RequirementFragment home = fragment(main);
        View tab = home.getView();
        // defaults: delivery "4天", duration "1-5分钟", no category yet
        assertEquals("4天", ((TextView) tab.findViewById(R.id.txt_deliver_time)).getText().toString());
        assertEquals("1-5分钟", ((TextView) tab.findViewById(R.id.txt_video_time)).getText().toString());
        assertEquals(main.getString(R.string.please_select), ((TextView) tab.findViewById(R.id.txt_video_type)).getText().toString());

        ((EditText) tab.findViewById(R.id.edt_video_name)).setText("毕业旅行");
        tab.findViewById(R.id.rl_video_type).performClick();
        // Each pick selects a dialog row by its text; the chosen label is then checked on the tab,
        // and its value on the order.
        StandIn.pick(latestDialog(), "毕业");
        tab.findViewById(R.id.rl_video_time).performClick();
        StandIn.pick(latestDialog(), "5分钟");
        tab.findViewById(R.id.rl_deliver_time).performClick();
        StandIn.pick(latestDialog(), "7天");

        OrderItem order = home.getOrderItem();
        assertEquals("毕业旅行", order.getFilmTitle());
        // Per these assertions, category 毕业 becomes theme 4, the 5分钟 duration becomes filmTime 5,
        // and 7天 delivery becomes makePeriod 7.
        assertEquals(Integer.valueOf(4), order.getFilmTheme());
        assertEquals("毕业", ((TextView) tab.findViewById(R.id.txt_video_type)).getText().toString());
        assertEquals(Integer.valueOf(5), order.getFilmTime());
        assertEquals(Integer.valueOf(7), order.getMakePeriod());
        assertEquals("7天", ((TextView) tab.findViewById(R.id.txt_deliver_time)).getText().toString());
    }

    private static RequirementFragment fragment(MainActivity_ main) {
        // Returns null until the fragment is attached, so it can serve as a polling condition.
        return (RequirementFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RequirementFragment).findFirst().orElse(null);
    }

    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here if the click left no showing dialog, rather than passing a dismissed one to
        // pick.
        assertEquals(true, dialog.isShowing());
        return dialog;
    }
}
