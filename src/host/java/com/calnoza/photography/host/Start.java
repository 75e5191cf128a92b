package com.calnoza.photography.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on its host here, Robolectric, against the server stand-in. It launches
 * the manifest's launcher activity the way Android does, answers as a user would (agrees to a
 * notice, grants the permissions asked for, skips the guide), follows each screen the app starts
 * and prints what each one shows, until no new screen comes.
 * mvn -B -q test-compile exec:java -Dexec.mainClass=com.calnoza.photography.host.Start -Dexec.classpathScope=test
 */
public class Start {

    public static void main(String[] args) {
        // Set before JUnit starts, so the Robolectric runner built for Host uses plain jars
        // instead of preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StandInServer server = StandInServer.start(0);
        // The run happens in this same JVM, so a system property set here is visible to the code
        // under test.
        System.setProperty("calnoza.server", server.url());
        System.out.println("server stand-in at " + server.url());
        // Failures are collected in the result rather than thrown, so the server is still stopped
        // afterwards.
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // The exit status is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            // NIM's service can't run here: unbinding it fails as for a service that never connected
            shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // This takes the first launcher activity the manifest declares, and throws if it
            // declares none.
            String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
            // The walk stops after 10 screens, so screens that keep starting each other still end
            // the run.
            for (int screens = 0; activity != null && screens < 10; screens++) {
                settle();
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView(), "  ");
                answer(activity);
                activity = next(activity);
            }
        }

        /** Runs the main looper until the app's background work is done and nothing is left to post. */
        static void settle() throws InterruptedException {
            // There are 60 rounds, each advancing the looper clock 500 ms and sleeping 50 ms: 30 s
            // of looper time and about 3 s of real time, which gives background threads room to
            // post back.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                Thread.sleep(50);
            }
        }

        /** Agrees to a dialog, grants what was asked, skips a guide: what a user does on the way in. */
        static void answer(Activity activity) throws InterruptedException {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may already be dismissed, so only a support AlertDialog that is
            // still showing is answered.
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
                System.out.println("  [dialog]");
                print(dialog.getWindow().getDecorView(), "    ");
                // The negative button is the one taken as agreeing here.
                Button agree = ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
                System.out.println("  > " + agree.getText());
                agree.performClick();
                settle();
            }
            // Only the last request is answered; an earlier request on the same screen is not.
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println("  > grant " + String.join(", ", asked));
                // Permissions are granted before the callback, so a permission check inside
                // onRequestPermissionsResult sees them granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(
                        shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
                settle();
            }
            // The id is looked up by name because this host has no R of the app; 0 means the app
            // defines no txt_skip.
            int skip = activity.getResources().getIdentifier("txt_skip", "id", activity.getPackageName());
            View view = skip == 0 ? null : activity.findViewById(skip);
            if (view != null && view.isShown()) {
                System.out.println("  > " + ((TextView) view).getText());
                view.performClick();
                settle();
            }
            // Nothing clears toasts during this run, so the toast shown may be one from an earlier
            // screen.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
        }

        static Activity next(Activity activity) {
            // Only the next started activity is followed; an implicit intent, with no component,
            // ends the walk like no intent at all.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null || intent.getComponent() == null) {
                return null;
            }
            try {
                return Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Prints the text of every shown text view, and the id of every shown control without text. */
        static void print(View view, String indent) {
            // isShown is false under a hidden parent too, so a whole hidden subtree is skipped.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                // Newlines are flattened so each view prints on one line.
                System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
            } else if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
                System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Every depth gets the same indent, so the output is a flat list in layout
                    // order.
                    print(group.getChildAt(i), indent);
                }
            }
        }
    }
}
