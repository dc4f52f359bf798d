/*
 * Status packet reply that reads its mode value from the byte four positions past offset, after
 * the base fields.
 */
package unnamed;

public final class OneHandFlyModeResponse extends StatusPacket {
    public int oneHandFlyMode;

    public final int getOneHandFlyMode() { return oneHandFlyMode; }

    @Override
    public void parseData(byte[] data, int offset, int length) {
        super.parseData(data, offset, length);
        // The byte is sign-extended, so 0xFF gives -1.
        oneHandFlyMode = data[offset + 4];
    }

    @Override
    public String toString() {
        return "FlightRevOneHandFlyMode(oneHandFlyMode=" + oneHandFlyMode + ")";
    }
}
