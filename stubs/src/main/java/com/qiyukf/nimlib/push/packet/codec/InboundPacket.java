// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.codec;

import com.qiyukf.nimlib.push.packet.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads a received packet: little-endian numbers, var-int length-prefixed byte arrays and strings. */
public class InboundPacket {
    private final ByteBuffer buffer;

    public InboundPacket(byte[] bytes) {
        this(ByteBuffer.wrap(bytes));
    }

    public InboundPacket(ByteBuffer buffer) {
        this.buffer = buffer;
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void parseHeader(Packet header) {
        header.unmarshal(this);
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public boolean readBoolean() {
        return buffer.get() != 0;
    }

    public byte[] readBytes() {
        byte[] bytes = new byte[PacketDecoder.readVarInt(this)];
        buffer.get(bytes);
        return bytes;
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public byte[] readRemaining() {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
