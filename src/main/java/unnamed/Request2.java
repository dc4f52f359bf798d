/*
 * A request as Listener.onResult and SpecConverter.transformRequest take it.
 */
package unnamed;

public interface Request2 {
}
