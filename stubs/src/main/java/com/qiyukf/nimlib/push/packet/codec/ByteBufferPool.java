// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.codec;

import java.nio.ByteBuffer;

/** Hands out write buffers for packets; each starts at 1 KiB and grows as needed. */
public final class ByteBufferPool {
    private static final int INITIAL_SIZE = 1024;

    private ByteBufferPool() {
    }

    public static ByteBuffer acquire() {
        return ByteBuffer.allocate(INITIAL_SIZE);
    }
}
