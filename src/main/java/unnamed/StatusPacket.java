/*
 * Decodes a four-byte status reply: a code byte at offset, an unsigned 16-bit value at offset+1,
 * and a status byte at offset+3 where 0 sets flag true. flag is true until the first parse, and
 * isFlag and isSuccess both return it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class StatusPacket extends BasePacket {
    public Byte code;
    public int value;
    public boolean flag = true;


    @Override
    public void parseData(byte[] data, int offset, int dataLen) {
        Intrinsics.checkNotNullParameter(data, "data");
        code = data[offset];
        value = ByteUtils.readUnsignedShort(data, offset + 1);
        flag = (data[offset + 3] == (byte) 0);
    }

    public final Byte getCode() {
        return this.code;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    /** The device applied the request (status byte 0). */
    public final boolean isSuccess() {
        return this.flag;
    }
}
