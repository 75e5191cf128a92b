package com.calnoza.photography.order;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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

/** J07: on the requirement tab the user names the film and picks its category, duration and delivery time. */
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
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        StandIn.await(() -> fragment(main) != null && fragment(main).getView() != null);
        RequirementFragment home = fragment(main);
        View tab = home.getView();
        // defaults: delivery "4天", duration "1-5分钟", no category yet
        assertEquals("4天", ((TextView) tab.findViewById(R.id.txt_deliver_time)).getText().toString());
        assertEquals("1-5分钟", ((TextView) tab.findViewById(R.id.txt_video_time)).getText().toString());
        assertEquals(main.getString(R.string.please_select), ((TextView) tab.findViewById(R.id.txt_video_type)).getText().toString());

        ((EditText) tab.findViewById(R.id.edt_video_name)).setText("毕业旅行");
        tab.findViewById(R.id.rl_video_type).performClick();
        pick(latestDialog(), "毕业");
        tab.findViewById(R.id.rl_video_time).performClick();
        pick(latestDialog(), "5分钟");
        tab.findViewById(R.id.rl_deliver_time).performClick();
        pick(latestDialog(), "7天");

        OrderItem order = home.getOrderItem();
        assertEquals("毕业旅行", order.getFilmTitle());
        assertEquals(Integer.valueOf(4), order.getFilmTheme());
        assertEquals("毕业", ((TextView) tab.findViewById(R.id.txt_video_type)).getText().toString());
        assertEquals(Integer.valueOf(5), order.getFilmTime());
        assertEquals(Integer.valueOf(7), order.getMakePeriod());
        assertEquals("7天", ((TextView) tab.findViewById(R.id.txt_deliver_time)).getText().toString());
    }

    private static RequirementFragment fragment(MainActivity_ main) {
        return (RequirementFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RequirementFragment).findFirst().orElse(null);
    }

    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        return dialog;
    }

    /** Taps the row of a wheel or a bottom-sheet list that shows exactly this text. */
    private static void pick(Dialog dialog, String text) {
        ViewGroup list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                if (list instanceof ListView) {
                    ListView wheel = (ListView) list;
                    wheel.performItemClick(row, wheel.getFirstVisiblePosition() + i, 0);
                } else {
                    row.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ViewGroup findList(View view) {
        if (view instanceof ListView || view instanceof RecyclerView) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
