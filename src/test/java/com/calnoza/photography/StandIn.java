package com.calnoza.photography;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One server stand-in for the test JVM (the OSS client and the statistics client keep the first
 * address they are given), pointed at by calnoza.server before the application starts.
 */
public final class StandIn {
    public static final StandInServer SERVER = StandInServer.start(0);

    static {
        System.setProperty("calnoza.server", SERVER.url());
    }

    private StandIn() {
    }

    /** Runs the main looper until the condition holds (background work goes on in its threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
