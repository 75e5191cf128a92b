/*
 * Drives the splash, guide and main activities in Robolectric, resetting the server state and
 * preparing the host before each test. The first test answers the notice, grants every permission,
 * builds each next activity from the intent that was started and checks the stored prefs. The
 * second turns the notice off, denies one permission and checks that a toast appears and that no
 * screen of the app is started.
 */
package com.calnoza.photography.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.calnoza.photography.MyApplication_;
import com.calnoza.photography.R;
import com.calnoza.photography.StandIn;
import com.calnoza.photography.fragments.RequirementFragment;
import com.calnoza.photography.prefs.MyPrefs_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash asks for the notice and permissions, shows the guide on a first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The permissions passed back to the splash, in this order, by both grant and the denial test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        StandIn.SERVER.reset();
        StandIn.host();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheRequirementTab() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answers the notice through its negative button, then runs the main looper so the click's
        // queued work finishes before permissions are answered.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grant(welcome);
        // nextScreen skips started intents outside the app's package, such as permission screens,
        // and returns the first of the app's own.
        Intent guide = StandIn.nextScreen(welcome);
        assertEquals(IndexActivity_.class.getName(), guide.getComponent().getClassName());
        // the start-up data came from the server
        StandIn.await(() -> !MyApplication_.getInstance().getLeadTimeList().isEmpty());

        // Builds the guide from the exact intent the splash started, so it receives the same
        // extras.
        Activity index = Robolectric.buildActivity(IndexActivity_.class, guide).setup().get();
        index.findViewById(R.id.txt_skip).performClick();
        Intent main = StandIn.nextScreen(index);
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
        // Skipping the guide must have cleared the first-run flag.
        assertFalse(new MyPrefs_(index).isShowIndexPage().get());

        MainActivity main_ = Robolectric.buildActivity(MainActivity_.class, main).setup().get();
        // The requirement tab is not visible right after setup, so the test polls until that
        // fragment is visible.
        StandIn.await(() -> main_.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RequirementFragment && f.isVisible()));
    }

    @Test
    public void denyingAPermissionKeepsTheSplash() {
        // With the notice turned off, the splash has already made its permission request when
        // setup returns, which the next lines answer.
        new MyPrefs_(RuntimeEnvironment.getApplication()).isShowTip().put(false);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // The array starts zero-filled, which is PERMISSION_GRANTED, so only the first permission
        // is denied.
        int[] denied = new int[PERMISSIONS.length];
        denied[0] = PackageManager.PERMISSION_DENIED;
        welcome.onRequestPermissionsResult(shadowOf(welcome).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        assertEquals(welcome.getString(R.string.use_write_read), ShadowToast.getTextOfLatestToast());
        // Advances the clock three seconds so that any delayed navigation would already have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        for (Intent started; (started = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            // Every started intent must be outside the app's package; intents with no component
            // pass.
            assertNull(started.getComponent() == null ? null : started.getComponent().getPackageName().equals(welcome.getPackageName()) ? started : null);
        }
    }

    private static void grant(Activity activity) {
        // Grants the permissions in the shadow application first, so later permission checks see
        // them granted, then reports them all granted to the activity through a zero-filled result
        // array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                PERMISSIONS, new int[PERMISSIONS.length]);
    }
}
