/*
 * Turns a CamUploadFile into bytes laid out as its offset, then its length, then its data. A null
 * file yields null.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.CamUploadFile;

public final class CamUploadFileSerializer implements Encoder {
    @Override
    public byte[] serialize(Object packet) {
        // The cast throws ClassCastException for any other packet type.
        return serializeUploadFile((CamUploadFile) packet);
    }

    public byte[] serializeUploadFile(CamUploadFile packet) {
        if (packet != null) {
            return ByteUtils.concat(ByteUtils.intToBytes(packet.getOffset()), ByteUtils.lengthToBytes(packet.getLen()), packet.getData());
        }
        return null;
    }
}
