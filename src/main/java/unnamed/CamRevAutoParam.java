/*
 * Parses a reply packet that carries a camera auto parameter into the held CameraAutoParam. The
 * parameter is filled only when the base packet reports success.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.CameraAutoParam;

public final class CamRevAutoParam extends BasePacket2 {
   public CameraAutoParam autoParam;

   public CamRevAutoParam() {
      this.autoParam = new CameraAutoParam();
   }

   @Override
   public void parseBody(byte[] data, int offset, int length) {
      if (this.isSuccess()) {
         // The byte at offset is not read here. The type comes from offset+1 and the value from
         // offset+2, so the body must hold at least three bytes.
         this.autoParam.setType(CameraParamType.Companion.fromValue(data[offset + 1]));
         this.autoParam.setValue(data[offset + 2]);
      }

   }

   public final CameraAutoParam getAutoParam() {
      return this.autoParam;
   }

   @Override
   public String toString() {
      return "CamRevAutoParam(bean=" + this.autoParam + ")";
   }
}
