/*
 * Callback that receives a result as an integer code plus a message string.
 */
package unnamed;

public interface AuthResultListener {
    void onAuthResult(int responseCode, String responseMessage);
}
