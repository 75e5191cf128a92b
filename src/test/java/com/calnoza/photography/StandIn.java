package com.calnoza.photography;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyRestClient_;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One server stand-in for the test JVM (the OSS client and the statistics client keep the first
 * address they are given), on the address that calnoza.server gives every test: pom.xml reserves
 * a free port for it before the tests start.
 */
public final class StandIn {
    /**
     * Started once, when the class loads, and shared by every test in the JVM. Everything up to
     * the last colon is dropped, so "host:5123" gives port 5123.
     */
    public static final StandInServer SERVER =
            StandInServer.start(Integer.parseInt(System.getProperty("calnoza.server").replaceAll(".*:", "")));

    private StandIn() {
    }

    /**
     * The host's part a test needs before it starts screens: NIM's service can't run here, so
     * unbinding it fails as for a service that never connected.
     */
    public static void host() {
        // Makes unbindService throw IllegalArgumentException.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
    }

    /**
     * Signs a user in the way the phone login does (the server's SMS code, then the stored prefs),
     * for tests of jobs that need a signed-in user. Returns the user's id.
     */
    public static int signIn(Context context, String phone) {
        MyRestClient_ client = new MyRestClient_(context);
        // The phone login's first request, made before getUser reads back the code the server
        // holds for this phone.
        client.getUserByPhone(phone);
        UserInfo user = client.getUser(phone, SERVER.smsCode(phone)).getData();
        // All the login fields are written in one edit.
        new MyPrefs_(context).edit().userAccount().put("user-" + user.getUserId()).userId().put(user.getUserId())
                .userName().put(user.getUserName()).avatar().put(user.getAvatar()).phone().put(user.getPhone()).apply();
        return user.getUserId();
    }

    /** The next screen of the app that the activity started, skipping the host's own (permission requests). */
    public static Intent nextScreen(Activity activity) {
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Drops intents without a component or for another package, such as permission
            // requests, until the app's own screen is at the head.
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName()))) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            return next != null;
        });
        // The await left the app's intent first in the queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (background work goes on in its threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 30s with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the main looper's clock 100ms per pass, so delayed posts run too. The sleep
            // lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The dialog on screen whose content reads this text, or null. */
    public static Dialog dialog(String content) {
        // Idles first so dialogs just posted are in the list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.txt_content);
            // Shown dialogs include ones since dismissed, hence the isShowing check.
            if (d.isShowing() && text != null && content.equals(text.getText().toString())) return d;
        }
        return null;
    }

    /** Taps the row of a wheel or a bottom-sheet list that shows exactly this text. */
    public static void pick(Dialog dialog, String text) {
        ViewGroup list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                if (list instanceof ListView) {
                    ListView wheel = (ListView) list;
                    // A ListView's children are only the visible rows, so the adapter position is
                    // the first visible one plus the index.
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
        // Returns the first list found depth-first.
        if (view instanceof ListView || view instanceof RecyclerView) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the view, or a view inside it, shows exactly this text. */
    public static boolean shows(View view, String text) {
        // Covers Button and other TextView subclasses. The text must match exactly.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
