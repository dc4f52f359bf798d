/*
 * Serializes a FlightState into a fixed 14-byte frame: a status header code written at index 0,
 * then position, velocity and acceleration x, y, z at indices 2 to 10, and their three signs at 11
 * to 13. A null state yields 14 zero bytes.
 */
package unnamed;

public final class StateEncoder implements Encoder {
    @Override
    public byte[] encode(Object value) {
        return encodeStatus((FlightState) value);
    }

    public byte[] encodeStatus(FlightState state) {
        byte[] bytes = new byte[14];
        if (state != null) {
            ByteUtils.writeShort(StatusHeader.VALUE.getCode(), bytes, 0);
            // Each (byte) cast keeps only the low 8 bits; an int 300 becomes 44.
            bytes[2] = (byte) state.getPosition().getX();
            bytes[3] = (byte) state.getPosition().getY();
            bytes[4] = (byte) state.getPosition().getZ();
            bytes[5] = (byte) state.getVelocity().getX();
            bytes[6] = (byte) state.getVelocity().getY();
            bytes[7] = (byte) state.getVelocity().getZ();
            bytes[8] = (byte) state.getAcceleration().getX();
            bytes[9] = (byte) state.getAcceleration().getY();
            bytes[10] = (byte) state.getAcceleration().getZ();
            bytes[11] = (byte) state.getPosition().getSign();
            bytes[12] = (byte) state.getVelocity().getSign();
            bytes[13] = (byte) state.getAcceleration().getSign();
        }
        return bytes;
    }
}
