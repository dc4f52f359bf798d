/*
 * Runnable with a fixed deadline set at construction, ordered by that deadline for sorted
 * scheduling; cancel only sets a flag read back through isCancelled.
 */
package com.qiyukf.nimlib.net.channel.core;

import android.os.SystemClock;

public abstract class ScheduledTask implements Comparable, Runnable {
    private final long delay;
    private final long deadline;
    private boolean cancelled;

    public ScheduledTask(long delay) {
        this.delay = delay;
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall-clock changes
        // don't shift deadlines; created at 10000 ms with delay 500, the deadline is 10500.
        this.deadline = now + delay;
    }

    public final long getDelay() {
        return delay;
    }

    public final long getDeadline() {
        return deadline;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public int compareTo(Object other) {
        ScheduledTask t = (ScheduledTask) other;
        if (deadline == t.deadline) {
            return 0;
        }
        return deadline > t.deadline ? 1 : -1;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
