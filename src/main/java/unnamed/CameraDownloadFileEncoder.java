/*
 * Serializes a CameraDownloadFile into one byte array: a 2-byte request ID, the offset and length
 * from ByteUtils.toBytes, then the name as UTF-8 with no length prefix.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.CameraDownloadFile;

public final class CameraDownloadFileEncoder implements Encoder {
    @Override
    public byte[] encode(Object obj) {
        return encode((CameraDownloadFile) obj);
    }

    public byte[] encode(CameraDownloadFile cameraDownloadFile) {
        if (cameraDownloadFile != null) {
            byte[][] parts = new byte[4][];
            byte[] requestId = parts[0] = new byte[2];
            ByteUtils.putShort(cameraDownloadFile.getRequestID(), requestId, 0);
            parts[1] = ByteUtils.toBytes(cameraDownloadFile.getOffset());
            parts[2] = ByteUtils.toBytes(cameraDownloadFile.getLen());
            parts[3] = cameraDownloadFile.getName().getBytes(kotlin.text.Charsets.UTF_8);
            return ByteUtils.concat(parts);
        }
        // A null input yields null, not an empty array.
        return null;
    }
}
