/*
 * Encodes a CamGetFileInfo as its request ID in two bytes, followed directly by the UTF-8 bytes of
 * its name, with no length prefix or terminator. A null object encodes to null.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.CamGetFileInfo;
import kotlin.jvm.internal.Intrinsics;

public final class CamGetFileInfoSerializer implements Encoder {

    public byte[] serialize(CamGetFileInfo device) {
        if (device != null) {
            byte[] requestID = new byte[2];
            ByteUtils.writeShort(device.getRequestID(), requestID, 0);
            // For example, the name "a.jpg" adds 5 bytes, giving a 7-byte message.
            byte[] name = device.getName().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(name, "getBytes(...)");
            return ByteUtils.concat(new byte[][]{requestID, name});
        }
        return null;
    }

    @Override
    public byte[] encode(Object obj) {
        // Any argument that is not a CamGetFileInfo throws ClassCastException here.
        return serialize((CamGetFileInfo) obj);
    }
}
