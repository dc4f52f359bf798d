/*
 * Pairs a task with a priority and a creation number that compare uses to break ties.
 */
package com.qiyukf.nimlib.util.queue;

public final class PriorityRunnable implements Runnable {

    private static int sequence = 0;

    private Runnable task;
    private int priority;
    private int order;

    public PriorityRunnable(Runnable task, int priority) {
        synchronized (PriorityRunnable.class) {
            // The counter is static and shared, so the class lock keeps two constructors from
            // taking the same number.
            this.order = sequence++;
        }
        this.task = task;
        this.priority = priority;
    }

    /**
     * Example: priority 5 against 1 returns 1 - 5 = -4, so arg0 sorts first.
     */
    public static int compare(PriorityRunnable arg0, PriorityRunnable arg1) {
        int priority0 = arg0.priority;
        int priority1 = arg1.priority;
        if (priority0 != priority1) {
            // 优先级数值较大的排在前面
            return priority1 - priority0;
        }

        // 如果优先级一样，则按先进先出的来
        return arg0.order - arg1.order;
    }

    @Override
    public final void run() {
        if (task != null) {
            task.run();
        }
    }
}
