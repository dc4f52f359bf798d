/*
 * Abstract clock that subclasses implement to supply the time in milliseconds.
 */
package unnamed;

public abstract class TimeSource {
    public abstract long getTimeMillis();
}
