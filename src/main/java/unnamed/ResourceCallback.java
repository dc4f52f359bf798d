/*
 * Receives the outcome of a load: loaded, error or cancelled.
 */
package unnamed;

public interface ResourceCallback {
     void onLoaded(CallbackError callbackError);

     void onError(CallbackResult callbackResult);

     void onCancel();
}
