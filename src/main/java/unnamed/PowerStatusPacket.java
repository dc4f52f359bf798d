/*
 * Decodes a status byte, a flags byte and an int value at offsets 1, 2 and 3 past startIndex, but
 * only when the inherited isValid check passes; otherwise the earlier values stay.
 */
package unnamed;

public final class PowerStatusPacket extends BasePacket2 {
    public byte status;
    public byte flags;
    public int value;

    public final int getValue() {
        return this.value;
    }

    @Override // unnamed.BasePacket2
    public void parse(byte[] data, int startIndex, int len) {
        if (isValid()) {
            this.status = data[startIndex + 1];
            this.flags = data[startIndex + 2];
            this.value = ByteUtils.readInt(data, startIndex + 3);
        }
    }
}
