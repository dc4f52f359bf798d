/*
 * Holds the state for reading one frame: a four-byte header buffer sized for two shorts, plus a
 * type and offsets that reset sets back to -1, 0 and 0.
 */
package com.qiyukf.nimlib.push.net;

public class FrameReader {

    protected final byte[] headerBuffer = new byte[Short.SIZE / Byte.SIZE * 2];
    protected int type;
    protected int headerOffset = 0;
    protected int readOffset = 0;

    public FrameReader() {
        reset();
    }

    public final void reset() {
        type = -1;
        headerOffset = 0;
        readOffset = 0;
    }

}
