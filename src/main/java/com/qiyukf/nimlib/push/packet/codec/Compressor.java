/*
 * Compresses outgoing packet bodies with the java.util.zip Deflater and expands incoming ones with
 * the Inflater. compress puts the uncompressed length in front of the deflated bytes. decompress
 * reads that length back from the packet first and uses it to size its output buffer.
 */
package com.qiyukf.nimlib.push.packet.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class Compressor {
    public static ByteBuffer decompress(InboundPacket inboundPacket) throws PacketException {
        int readInt = inboundPacket.readInt();
        // Rejects a declared length below zero or of 10485760 bytes or more before the length is
        // used to allocate the output buffer.
        if (readInt < 0 || readInt >= 10485760) {
            throw new PacketException("invalid uncompress len:".concat(String.valueOf(readInt)));
        }
        try {
            ByteBuffer allocate = ByteBuffer.allocate(readInt);
            Inflater inflater = new Inflater();
            try {
                ByteBuffer buffer = inboundPacket.getBuffer();
                // Reads the backing array directly, so the packet buffer must be array-backed; the
                // inflater sees only the bytes between position and limit.
                inflater.setInput(buffer.array(), buffer.position(), buffer.limit() - buffer.position());
                ((Buffer) allocate).position(inflater.inflate(allocate.array()));
            } finally {
                inflater.end();
            }
            ((Buffer) allocate).flip();
            return allocate;
        } catch (Exception e) {
            throw new PacketException("uncompress error");
        }
    }

    // Output layout: little-endian int with the uncompressed length, then the deflated data.
    public static ByteBuffer compress(ByteBuffer byteBuffer) {
        byte[] array = byteBuffer.array();
        int position = byteBuffer.position();
        int limit = byteBuffer.limit() - byteBuffer.position();
        // Worst-case deflate size: the input length plus four, plus one byte per thousand, plus
        // twelve. For 2000 bytes this is 2000 + 4 + 2 + 12 = 2018.
        byte[] output = new byte[(((limit + 4) + (limit / 1000)) + 12)];
        Deflater deflater = new Deflater();
        deflater.setInput(array, position, limit);
        deflater.finish();
        int deflate = deflater.deflate(output);
        deflater.end();
        byteBuffer = ByteBuffer.allocate(deflate + 4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(limit);
        byteBuffer.put(output, 0, deflate);
        ((Buffer) byteBuffer).flip();
        return byteBuffer;
    }
}
