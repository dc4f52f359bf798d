/*
 * Encodes a Short as a new two-byte array written by ByteUtils.writeShort at offset 0. A null
 * Short gives null.
 */
package unnamed;

public final class ShortToBytesConverter implements Encoder {
    @Override
    public byte[] encode(Object value) {
        // A value that is not a Short throws ClassCastException.
        return shortToBytes((Short) value);
    }

    public byte[] shortToBytes(Short value) {
        byte[] bytes = null;
        if (value != null) {
            short val = (short) value;
            bytes = new byte[2];
            ByteUtils.writeShort(val, bytes, 0);
        }
        return bytes;
    }
}
