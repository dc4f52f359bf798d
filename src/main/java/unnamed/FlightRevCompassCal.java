package unnamed;

public final class FlightRevCompassCal extends StatusPacket {
   public CompassCalCmd compassCalCmd;

   @Override
   public void parseData(byte[] data, int offset, int length) {
      super.parseData(data, offset, length);
      // The command byte is at offset+4. It is read after the status parse and without a success
      // check.
      this.compassCalCmd = CompassCalCmd.Companion.fromValue(data[offset + 4]);
   }

   public final CompassCalCmd getCompassCalCmd() {
      return this.compassCalCmd;
   }

   @Override
   public String toString() {
      return "FlightRevCompassCal(compassCalCmd=" + this.compassCalCmd + ")";
   }
}
