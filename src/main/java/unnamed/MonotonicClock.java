/*
 * Supplies System.nanoTime readings through one shared instance, for measuring elapsed time.
 */
package unnamed;

public final class MonotonicClock extends ej5 {

    public static final MonotonicClock INSTANCE = new MonotonicClock();

    @Override
    public long a() {
        return System.nanoTime();
    }
    
}
