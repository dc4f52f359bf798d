// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands network diagnosis tasks to the registered runner; without one the task is logged. */
public final class TaskSubmitter {
    public interface Runner {
        void run(Map<String, Object> task);
    }

    private static final List<Runner> runners = new CopyOnWriteArrayList<>();

    private TaskSubmitter() {
    }

    public static void addRunner(Runner runner) {
        runners.add(runner);
    }

    public static void triggerArtemis(Map<String, Object> task) {
        if (runners.isEmpty()) {
            Log.i("TaskSubmitter", "no runner for task " + task);
        }
        for (Runner r : runners) {
            r.run(task);
        }
    }
}
