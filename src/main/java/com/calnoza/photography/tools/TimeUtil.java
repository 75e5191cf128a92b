/*
 * Static formatters. The three date patterns share format, which uses the device's locale and time
 * zone. The two duration methods do integer arithmetic on seconds.
 */
package com.calnoza.photography.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times (milliseconds since 1970) and durations (milliseconds) for display.
 */
public class TimeUtil {

    /** 2018-05-21 */
    public static String toDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 2018-05-21 14:03:09 */
    public static String timeDate(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** 2018-05-21 14:03 */
    public static String getDataTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** A duration as minutes and seconds: 125000 → 02:05. */
    public static String getMinuteAndSecond(long duration) {
        long seconds = duration / 1000;
        // Milliseconds are cut, not rounded, and minutes do not wrap into hours: 125999 gives
        // 02:05, and 3725000 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A video length: 65000 → 01:05, with hours when it has any: 3725000 → 1:02:05. */
    public static String stringForTime(int duration) {
        int seconds = duration / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // Minutes are taken modulo 60 here because the hours are shown separately.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat on each call, since one instance is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
