/*
 * Callbacks for a task's success with key and URL, progress and failure.
 */
package unnamed;

public interface TaskCallback {

    void onSuccess(String objectKey, String accessUrl);

    void onProgress(long current);

    void onFailure(Exception e);
}
