/*
 * Reads a flight control action from a status reply. The base class parses first, then bytes 4 and
 * 5 after the offset are combined into a FlightAction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlightRevFlyCtrl extends StatusPacket {

    public FlightAction ctrl;

    @Override
    public void parseData(byte[] packet, int solt, int len) {
        Intrinsics.checkNotNullParameter(packet, "data");
        // Runs before the two action bytes are read, so the status fields are set as well.
        super.parseData(packet, solt, len);
        byte b = packet[solt + 4];
        byte b2 = packet[solt + 5];
        this.ctrl = FlightAction.Companion.fromBytes(b, b2);
    }

    @Override
    public String toString() {
        return "FlightRevFlyCtrl(ctrl=" + this.ctrl + ')';
    }
}
