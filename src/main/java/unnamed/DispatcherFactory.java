/*
 * Returns a new unconfined or default Dispatcher2 on every call, with nothing cached.
 */
package unnamed;

public abstract class DispatcherFactory {
  public static Dispatcher2 createUnconfinedDispatcher() {
    return new UnconfinedDispatcher();
  }

  public static Dispatcher2 createDefaultDispatcher() {
    return new DefaultDispatcher();
  }
}
