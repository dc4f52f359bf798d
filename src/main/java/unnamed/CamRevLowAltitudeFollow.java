/*
 * Parses a reply that reports whether low-altitude follow is on.
 */
package unnamed;

public final class CamRevLowAltitudeFollow extends BasePacket2 {
   /**
    * Stays null until a successful reply has been parsed, so callers must handle null.
    */
   public Boolean lowAltitudeFollowEnabled;

   @Override
   public void parseBody(byte[] data, int offset, int length) {
      if (this.isSuccess()) {
         // Only the exact byte 1 counts as enabled. For example, 0 or 2 both read as false.
         this.lowAltitudeFollowEnabled = data[offset + 1] == 1;
      }

   }

   public final Boolean getLowAltitudeFollowEnabled() {
      return this.lowAltitudeFollowEnabled;
   }

   @Override
   public String toString() {
      return "CamRevLowAltitudeFollow(isLowAltitudeFollowEnable=" + this.lowAltitudeFollowEnabled + ")";
   }
}
