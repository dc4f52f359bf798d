/*
 * Creates an AudioFocusRequest builder, passing the int argument straight to its constructor.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusHelper {
    public static AudioFocusRequest.Builder newBuilder(int aaudioContentType) {
        return new AudioFocusRequest.Builder(aaudioContentType);
    }
}
