// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.util;

import com.qiyukf.nimlib.push.ClockManager;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Now in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Server time in milliseconds, local time before the clock is synced. */
    public static long serverTime() {
        long t = ClockManager.getInstance().getServerTime();
        return t < 0 ? System.currentTimeMillis() : t;
    }
}
