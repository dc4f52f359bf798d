package unnamed;

import com.torrelin.protocol.data.send.entity.FlightCompassCalCmd;

public final class FlightRevCompassCal extends StatusPacket {
   public FlightCompassCalCmd compassCalCmd;

   @Override
   public void parseData(byte[] data, int offset, int length) {
      super.parseData(data, offset, length);
      // The command byte is at offset+4. It is read after the status parse and without a success
      // check.
      // The command travels as its ordinal; an unknown byte reads as null.
      int cmd = data[offset + 4];
      FlightCompassCalCmd[] cmds = FlightCompassCalCmd.values();
      this.compassCalCmd = cmd >= 0 && cmd < cmds.length ? cmds[cmd] : null;
   }

   public final FlightCompassCalCmd getCompassCalCmd() {
      return this.compassCalCmd;
   }

   @Override
   public String toString() {
      return "FlightRevCompassCal(compassCalCmd=" + this.compassCalCmd + ")";
   }
}
