/*
 * Wraps a Runnable as a DelayedTask with a delay in nanoseconds and a Counter tag; running it runs
 * the wrapped code, then increments the tag.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ScheduledRunnableTask extends DelayedTask {
    public final Runnable runnable;

    public ScheduledRunnableTask(Runnable runnable, long delayNanos, Counter tag) {
        super(delayNanos, tag);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            tag.increment();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "Task[" + DebugStrings.classSimpleName(runnable) + '@' + DebugStrings.hexAddress(runnable) + ", "
                + delayNanos + ", " + tag + ']';
    }
}
