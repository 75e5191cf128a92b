/*
 * Decides whether an image load should go ahead for a fragment, a context or an activity. Only a
 * destroyed or finishing activity yields false. A null argument, a fragment with no activity and a
 * context that is not an activity all yield true.
 */
package com.calnoza.photography.tools;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AndroidLifecycleUtils {
    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        FragmentActivity activity = fragment.getActivity();
        // activity is a FragmentActivity, so this call resolves to the Activity overload.
        return canLoadImage(activity);
    }

    public static boolean canLoadImage(Context context) {
        if (context != null && context instanceof Activity) {
            Activity activity = ((Activity) context);
            return canLoadImage(activity);
        }

        return true;
    }

    public static boolean canLoadImage(Activity activity) {
        if (activity == null) {
            return true;
        }
        boolean destroyed = activity.isDestroyed();
        if (destroyed) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return true;
    }
}
