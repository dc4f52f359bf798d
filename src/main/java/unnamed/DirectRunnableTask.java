package unnamed;

/**
 * A task that runs the wrapped runnable on the current thread; if it fails, the task is
 * disposed and the error is reported before being rethrown.
 */
public final class DirectRunnableTask extends DirectTask implements Runnable {

    private static final long serialVersionUID = 1811839108042568751L;

    /**
     * Creates a {@code DirectRunnableTask} wrapping the given runnable.
     *
     * @param task      the runnable to execute
     * @param isTimed   flag passed on to the base task
     */
    public DirectRunnableTask(Runnable task, boolean isTimed) {
        super(task, isTimed);
    }

    @Override
    public void run() {
        // runner holds the executing thread while the task runs and is cleared on both normal and
        // failing exit.
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        } catch (Throwable ex) {
            // Disposed before the error is reported; the same throwable is then rethrown to the
            // caller.
            dispose();
            runner = null;
            GlobalErrorHandler.onError(ex);
            throw ex;
        }
    }
}
