package com.calnoza.photography;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calnoza.photography.model.UserInfo;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyRestClient_;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One server stand-in for the test JVM (the OSS client and the statistics client keep the first
 * address they are given), on the address that calnoza.server gives every test: pom.xml reserves
 * a free port for it before the tests start.
 */
public final class StandIn {
    public static final StandInServer SERVER =
            StandInServer.start(Integer.parseInt(System.getProperty("calnoza.server").replaceAll(".*:", "")));

    private StandIn() {
    }

    /**
     * The host's part a test needs before it starts screens: NIM's service can't run here, so
     * unbinding it fails as for a service that never connected.
     */
    public static void host() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
    }

    /**
     * Signs a user in the way the phone login does (the server's SMS code, then the stored prefs),
     * for tests of jobs that need a signed-in user. Returns the user's id.
     */
    public static int signIn(Context context, String phone) {
        MyRestClient_ client = new MyRestClient_(context);
        client.getUserByPhone(phone);
        UserInfo user = client.getUser(phone, SERVER.smsCode(phone)).getData();
        new MyPrefs_(context).edit().userAccount().put("user-" + user.getUserId()).userId().put(user.getUserId())
                .userName().put(user.getUserName()).avatar().put(user.getAvatar()).phone().put(user.getPhone()).apply();
        return user.getUserId();
    }

    /** The next screen of the app that the activity started, skipping the host's own (permission requests). */
    public static Intent nextScreen(Activity activity) {
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName()))) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (background work goes on in its threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
