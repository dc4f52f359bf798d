/*
 * Callback contract for a video session, covering configuration and connection state, recording,
 * network quality, bit rate, progress, encoded and YUV frames, raw track data, errors, messages
 * and reset.
 */
package unnamed;

import com.zenlenix.bean.EncodedVideoBean;
import com.zenlenix.bean.RemoteVideoBean;
import com.zenlenix.bean.VideoKBitRateBean;

public interface VideoEventListener {
    void onConfig(RemoteVideoState videoState, RemoteVideoReason videoReason);

    void onRecording(boolean recording);

    void onNotice(NetworkQuality networkQuality);

    void onBitRate(VideoKBitRateBean videoKBitRateBean);

    void onProgress(int progress);

    void onConnected(boolean linked);

    void onStatus(ConnectionState2 connectionState);

    void onEncodedVideo(EncodedVideoBean encodedVideoBean);

    /**
     * Each plane comes with its own length, so the arrays may be longer than the valid data in
     * them.
     */
    void onYuvFrame(byte[] y, int yLength, byte[] u, int uLength, byte[] v, int vLength, int width,
                    int height);

    void onErrorCode(int error, String message);

    void onData(byte[] buffer, int size, int trackId);

    void onRemoteVideo(RemoteVideoBean remoteVideoBean);

    void onMessage(String message);

    void onReset();
}
