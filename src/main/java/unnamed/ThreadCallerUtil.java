package unnamed;

public abstract class ThreadCallerUtil {
    /**
     * Returns a new mr built with the thread that calls this method.
     */
    public static final vg1 newThreadCaller() {
        return new mr(Thread.currentThread());
    }
}
