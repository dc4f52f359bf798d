package unnamed;

/**
 * A response with no payload. Only the success flag from the base class carries information.
 */
public final class CamRevCancelDownload extends CamRevBaseMessage {
    @Override
    public void onData(byte[] data, int offset, int size) {
        // This message carries no payload to parse.
    }

    @Override
    public String toString() {
        return "CamRevCancelDownload(isSuccess=" + isSuccess() + ")";
    }
}
