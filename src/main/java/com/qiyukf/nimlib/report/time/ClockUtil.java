/*
 * Converts between local and server time. In the main process the clock comes from BizDispatcher;
 * in other processes it comes from ClockManager. A negative result from either clock is treated as
 * failure, and the method falls back to local time or returns its input unchanged.
 */
package com.qiyukf.nimlib.report.time;

import android.os.SystemClock;

import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.SdkState;
import com.qiyukf.nimlib.push.ClockManager;

public final class ClockUtil {
    /**
     * Returns the IM server time or the local time.
     *
     * @param b true IM server time else local time
     */
    public static long getTimestamp(boolean b) {
        if (!b) {
            return System.currentTimeMillis();
        }
        return getServerTime();
    }

    /**
     * use clock correction result to adjust the system timestamp.
     *
     * @param clockSynced whether the clock is synced
     * @param elapsed local timestamp need to be corrected
     * @return corrected timestamp
     */
    public static long adjustTimestamp(boolean clockSynced, long elapsed) {
        if (clockSynced) {
            // A zero input stays zero instead of being converted.
            if (elapsed == 0) {
                return 0;
            }
            long realtime = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long v = 0;
            if (SdkState.isMainProcess()) {
                // The wall-clock input is moved onto the elapsed-realtime base before conversion.
                // For example, with now at 1,000,000, elapsedRealtime at 5,000 and an input of
                // 999,000, the value passed is 4,000.
                v = BizDispatcher.getInstance().getClock().toServerTime(elapsed - realtime + elapsedRealtime);
            } else {
                v = ClockManager.getInstance().toServerTime(elapsed - realtime + elapsedRealtime);
            }
            if (v >= 0) {
                return v;
            }
        }
        // This is reached when the clock is unsynced or the conversion returns a negative value;
        // the input is returned as given.
        return elapsed;
    }

    public static boolean isSynced() {
        if (SdkState.isMainProcess()) {
            return BizDispatcher.getInstance().getClock().isSynced();
        } else {
            return ClockManager.getInstance().isSynced();
        }
    }

    public static long getServerTime() {
        long v = 0;
        if (SdkState.isMainProcess()) {
            v = BizDispatcher.getInstance().getClock().getServerTime();
        } else {
            v = ClockManager.getInstance().getServerTime();
        }
        // A negative server time means it is unavailable, so local wall time is used.
        if (v < 0) {
            return System.currentTimeMillis();
        }
        return v;
    }

    /**
     * When unsynced, or when conversion returns a negative value, the result is (now + delay) -
     * elapsedRealtime. For example, with now 10,000, delay 500 and elapsedRealtime 4,000, the
     * result is 6,500.
     */
    public static long getDelayMillis(boolean clockSynced, long delay) {
        long now;
        long elapsedRealtime;
        if (!clockSynced) {
            now = System.currentTimeMillis();
            now += delay;
            elapsedRealtime = SystemClock.elapsedRealtime();
        } else {
            long v = 0;
            if (SdkState.isMainProcess()) {
                v = BizDispatcher.getInstance().getClock().toServerTime(delay);
            } else {
                v = ClockManager.getInstance().toServerTime(delay);
            }
            if (v >= 0) {
                return v;
            }
            now = System.currentTimeMillis();
            now += delay;
            elapsedRealtime = SystemClock.elapsedRealtime();
        }
        return now - elapsedRealtime;
    }

    /**
     * Returns the elapsed value from the last sync sample, with no fallback.
     */
    public static long getSyncedElapsed() {
        if (SdkState.isMainProcess()) {
            return BizDispatcher.getInstance().getClock().getSyncResult().getSample().getElapsed();
        }
        return ClockManager.getInstance().getSyncResult().getSample().getElapsed();
    }
}
