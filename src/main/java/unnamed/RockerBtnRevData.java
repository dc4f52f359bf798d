/*
 * Copies a rocker-button packet body into its own array and renders it as a timestamped text dump.
 */
package unnamed;

public final class RockerBtnRevData extends BasePacket {
   public byte[] payload;

   @Override
   public void parseBody(byte[] data, int offset, int length) {
      // The copy holds exactly length bytes from offset, so later reuse of data does not change
      // payload.
      this.payload = new byte[length];
      System.arraycopy(data, offset, this.payload, 0, length);
   }

   public final String describePayload() {
      // The current time is added on each call, so two toString calls can differ.
      String time = TimeFormatter.INSTANCE.formatNow();
      String prefix = time + " ";
      byte[] payload = this.payload;
      String text;
      if (payload == null) {
         // Covers the case where parseBody has not yet run.
         text = "data is null";
      } else {
         text = ByteUtils.format(payload, 0, payload.length);
      }

      String result = prefix + text;
      return result;
   }

   public final byte[] getPayload() {
      return this.payload;
   }

   @Override
   public String toString() {
      return "A4GRockerBtnRevData(payload=" + this.describePayload() + ")";
   }
}
