/*
 * Stand-in for Tencent MTA's StatConfig (MTA is not served by any registry). Nothing is sent
 * anywhere: the custom user id is written to the log.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatConfig {

    public static void setCustomUserId(Context context, String userId) {
        Log.d(StatService.TAG, "custom user id " + userId);
    }
}
