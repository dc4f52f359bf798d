/*
 * Abstract checked exception base that overrides fillInStackTrace and exposes two constants:
 * isTestRun, true when the surefire.test.class.path system property exists, and an empty
 * stack-trace array.
 */
package unnamed;

public abstract class SilentException extends Exception {
    public static final boolean isTestRun = System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public SilentException(Throwable exception) {
        super(exception);
    }

    public SilentException() {
    }

    // Stack traces are never captured for these exceptions.
    @Override
    public synchronized final Throwable fillInStackTrace() {
        return null;
    }
}
