/*
 * Parses the reply to a set-target command into a selected flag.
 */
package unnamed;

public final class CamRevSetTarget extends BasePacket2 {
   /**
    * Stays false when the reply is not successful, because parseBody then leaves it untouched.
    */
   public boolean targetSelected;

   @Override
   public void parseBody(byte[] data, int offset, int length) {
      if (this.isSuccess()) {
         // Only byte value 1 at offset+1 counts as selected.
         this.targetSelected = data[offset + 1] == 1;
      }

   }

   public final boolean getTargetSelected() {
      return this.targetSelected;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("CamRevSetTarget(");
      builder.append("isSuccess=" + this.isSuccess() + ' ');
      builder.append("isSelect=" + this.targetSelected);
      builder.append(")");
      // The base packet's status text is appended after the closing parenthesis.
      builder.append(this.statusText());
      return builder.toString();
   }
}
