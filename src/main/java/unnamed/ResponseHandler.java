/*
 * The handler a Listener answers a request through.
 */
package unnamed;

public interface ResponseHandler {
}
