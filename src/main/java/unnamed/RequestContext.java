/*
 * The context a request is handled in, handed to Listener.onResult.
 */
package unnamed;

public interface RequestContext {
}
