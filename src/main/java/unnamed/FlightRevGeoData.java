/*
 * Holds one parsed packet of compass, gyro, tofHeight, tofDistance, mode and flags values. parse
 * reads each field at a fixed distance from offset and overwrites earlier values, and the getters
 * return what the last parse stored. toString lists only the compass, gyro and tofHeight fields.
 */
package unnamed;

public final class FlightRevGeoData extends BasePacket {
    public short flags;
    public int mode;
    public float compassX;
    public float compassY;
    public float compassZ;
    public float gyroX;
    public float gyroY;
    public float gyroZ;
    public float tofHeight;
    public float tofDistance;

    @Override
    public void parse(byte[] data, int offset, int size) {
        // Compass floats sit at offset+0, +4 and +8; e.g. with offset 10 they come from indices
        // 10, 14 and 18.
        this.compassX = ByteUtils.readFloat(data, offset);
        this.compassY = ByteUtils.readFloat(data, offset + 4);
        this.compassZ = ByteUtils.readFloat(data, offset + 8);
        // A raw signed byte widened to int, so a stored 0xFF reads back as -1 rather than 255.
        this.mode = data[offset + 12];
        // Read as shorts and stored as floats, so gyro values are whole numbers.
        this.gyroX = ByteUtils.readShort(data, offset + 19);
        this.gyroY = ByteUtils.readShort(data, offset + 21);
        this.gyroZ = ByteUtils.readShort(data, offset + 23);
        this.tofHeight = ByteUtils.readFloat(data, offset + 29);
        // The short is converted to float.
        this.tofDistance = ByteUtils.readShort(data, offset + 33) * 1.0f;
        this.flags = (short) ByteUtils.readShort(data, offset + 35);
    }

    public final float getCompassX() {
        return this.compassX;
    }

    public final float getCompassY() {
        return this.compassY;
    }

    public final float getCompassZ() {
        return this.compassZ;
    }

    public final float getGyroX() {
        return this.gyroX;
    }

    public final float getGyroY() {
        return this.gyroY;
    }

    public final float getGyroZ() {
        return this.gyroZ;
    }

    public final int getMode() {
        return this.mode;
    }

    public final float getTofHeight() {
        return this.tofHeight;
    }

    public final float getTofDistance() {
        return this.tofDistance;
    }

    public final short getFlags() {
        return this.flags;
    }

    @Override
    public String toString() {
        return "FlightRevGeoData(compassX=" + this.compassX + ", compassY=" + this.compassY + ", compassZ=" + this.compassZ + ", gyroX=" + this.gyroX + ", gyroY=" + this.gyroY + ", gyroZ=" + this.gyroZ + ", tofHeight=" + this.tofHeight + ")";
    }
}
