/*
 * Encodes a RemoterSelfButton2 into three bytes: key type, wheel type and function code.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.RemoterSelfButton2;

public final class RemoterSelfButtonEncoder implements Encoder {
  @Override
  public byte[] encode(Object value) {
    // Any other argument type throws ClassCastException.
    return toBytes((RemoterSelfButton2) value);
  }

  public byte[] toBytes(RemoterSelfButton2 value) {
    byte[] bytes = new byte[3];
    // A null value yields three zero bytes.
    if (value != null) {
      bytes[0] = value.getKeyType().getValue();
      bytes[1] = value.getWheelType().getValue();
      bytes[2] = value.getFunctionType().getCode();
    }
    return bytes;
  }
}
