/*
 * Encodes an A4GForwardFunction as one byte, with the forward-rocker flag set through setBit at
 * index 0.
 */
package unnamed;

import com.torrelin.protocol.data.send.entity.A4GForwardFunction;

public final class ForwardRockerEncoder implements Encoder<A4GForwardFunction> {
    @Override
    public byte[] encode(A4GForwardFunction a4GForwardFunction) {
        byte[] bytes = new byte[1];
        // A null input yields a single zero byte.
        if (a4GForwardFunction != null) {
            bytes[0] = ByteUtils.setBit((byte) 0, 0, a4GForwardFunction.isForwardRocker() ? 1 : 0);
        }
        return bytes;
    }
}
