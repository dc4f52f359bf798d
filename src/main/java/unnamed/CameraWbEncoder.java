/*
 * Packs a CameraWB into a fixed 11-byte array at fixed offsets: a flag at byte 0, three 16-bit
 * values at bytes 1 to 6 written through ByteUtils.writeShort, a flag at byte 7, another 16-bit
 * value at bytes 8 and 9, and a final flag at byte 10. encode is the untyped entry point; it casts
 * its argument and delegates.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.CameraWB;

public final class CameraWbEncoder implements Encoder {
    @Override
    public byte[] encode(Object obj) {
        return encodeCameraWb((CameraWB) obj);
    }

    /**
     * A null argument returns eleven zero bytes. Each int getter is narrowed to short, keeping
     * only its low 16 bits, so 70000 is written as 4464.
     */
    public byte[] encodeCameraWb(CameraWB cameraWB) {
        byte[] bytes = new byte[11];
        if (cameraWB != null) {
            bytes[0] = cameraWB.isManualMode() ? (byte) 1 : (byte) 0;
            short sSUp = (short) cameraWB.getSsUp();
            ByteUtils.writeShort(sSUp, bytes, 1);
            short sSDown = (short) cameraWB.getSsDown();
            ByteUtils.writeShort(sSDown, bytes, 3);
            short iSOValue = (short) cameraWB.getIsoValue();
            ByteUtils.writeShort(iSOValue, bytes, 5);
            bytes[7] = cameraWB.isMwbMode() ? (byte) 1 : (byte) 0;
            short wbValue = (short) cameraWB.getWbValue();
            ByteUtils.writeShort(wbValue, bytes, 8);
            // Inverted flag: 1 when manual exposure is off and 0 when it is on, unlike the flags
            // at bytes 0 and 7.
            bytes[10] = !cameraWB.isManualExp() ? (byte) 1 : (byte) 0;
        }
        return bytes;
    }
}
