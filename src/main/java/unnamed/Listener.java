/*
 * Callback receiving the request context, the request and its response handler.
 */
package unnamed;

/***
 * listen callback
 */
public interface Listener {
  void onResult(RequestContext context, Request2 request, ResponseHandler response);
}
