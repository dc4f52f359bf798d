/*
 * Reads a single force-takeoff flag from a reply packet.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlightRevForceTakeoff extends BasePacket {
    public boolean isForceTakeoff;

    public final boolean isForceTakeoff() {
        return this.isForceTakeoff;
    }

    @Override
    public void parse(byte[] data, int offset, int len) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Only bit 0 of the byte at offset counts. len and the other seven bits are ignored, so
        // 0x03 and 0x01 both give true.
        this.isForceTakeoff = ByteUtils.getBit(data[offset], 0) == 1;
    }

    @Override
    public String toString() {
        return "FlightRevForceTakeoff(isForceTakeoff=" + this.isForceTakeoff + ')';
    }
}
