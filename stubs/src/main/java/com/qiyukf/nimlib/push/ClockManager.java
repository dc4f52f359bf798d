// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push;

import android.os.SystemClock;

/**
 * Server clock: after sync, server time = the server's time at the sync point plus the elapsed
 * realtime since then. Before the first sync the time getters return -1.
 */
public class ClockManager {
    private static final ClockManager INSTANCE = new ClockManager();
    private volatile SyncResult syncResult;

    public static ClockManager getInstance() {
        return INSTANCE;
    }

    /** One measurement: the server's time and the local elapsed realtime it belongs to. */
    public static final class Sample {
        private final long serverTime;
        private final long elapsed;

        public Sample(long serverTime, long elapsed) {
            this.serverTime = serverTime;
            this.elapsed = elapsed;
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getElapsed() {
            return elapsed;
        }
    }

    public static final class SyncResult {
        private final Sample sample;

        SyncResult(Sample sample) {
            this.sample = sample;
        }

        public Sample getSample() {
            return sample;
        }
    }

    /** Records the server time carried by a reply that took rtt milliseconds to come back. */
    public void sync(long serverTime, long rtt) {
        syncResult = new SyncResult(new Sample(serverTime + rtt / 2, SystemClock.elapsedRealtime()));
    }

    public SyncResult getSyncResult() {
        return syncResult;
    }

    public boolean isSynced() {
        return syncResult != null;
    }

    public long getServerTime() {
        return toServerTime(SystemClock.elapsedRealtime());
    }

    /** Server time at the given elapsed realtime, or -1 before sync. */
    public long toServerTime(long elapsedRealtime) {
        SyncResult r = syncResult;
        if (r == null) {
            return -1;
        }
        return r.sample.serverTime + (elapsedRealtime - r.sample.elapsed);
    }
}
