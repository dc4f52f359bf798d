package unnamed;

import java.util.Arrays;

/**
 * A log frame from the camera (its Linux system or the gimbal); the payload is the log text. The
 * header fields are those of the frame it came in.
 */
public class CameraLog extends BasePacket {
    private int sequence;
    private int commandId;
    private CameraSource source;
    private int target;
    private byte[] payload;

    @Override
    public void parsePayload(byte[] data, int offset, int length) {
        payload = Arrays.copyOfRange(data, offset, offset + length);
    }

    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public int getCommandId() { return commandId; }
    public void setCommandId(int commandId) { this.commandId = commandId; }
    public CameraSource getSource() { return source; }
    public void setSource(CameraSource source) { this.source = source; }
    public int getTarget() { return target; }
    public void setTarget(int target) { this.target = target; }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) { this.payload = payload; }
}
