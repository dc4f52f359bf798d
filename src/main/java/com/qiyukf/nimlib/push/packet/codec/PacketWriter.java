/*
 * Serializes packet fields into a growable little-endian ByteBuffer, first taken from
 * ByteBufferPool. Each write method reserves space through ensureCapacity and turns any
 * BufferOverflowException into PacketWriteException, so callers see a single failure type once the
 * 1048576-byte cap would be passed. Byte arrays and strings carry a var-int length prefix from
 * PacketDecoder, and toBuffer exposes what has been written so far.
 */
package com.qiyukf.nimlib.push.packet.codec;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.packet.custom.Marshallable;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PacketWriter {
    private ByteBuffer buffer;
    /**
     * Upper bound, in bytes, on the buffer capacity; growth past it fails.
     */
    private int maxSize;

    public PacketWriter() {
        this.maxSize = 1048576;
        this.buffer = ByteBufferPool.acquire();
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    // Grows the buffer (at least doubling) so that i more bytes fit, up to maxSize.
    private void ensureCapacity(int i) {
        if (this.buffer.remaining() < i) {
            // Capacity needed for this request. For example, capacity 1024 with 10 bytes remaining
            // and 100 requested gives 1114, which the next line raises to the doubled 2048.
            int capacity = (this.buffer.capacity() + i) - this.buffer.remaining();
            if (capacity > this.maxSize) {
                throw new BufferOverflowException();
            }
            ByteBuffer allocate = ByteBuffer.allocate(Math.min(Math.max(capacity, this.buffer.capacity() << 1), this.maxSize));
            allocate.order(this.buffer.order());
            ((Buffer) this.buffer).flip();
            allocate.put(this.buffer);
            this.buffer = allocate;
        }
    }

    public final int position() {
        return this.buffer.position();
    }

    public final PacketWriter writeByte(byte b) {
        try {
            ensureCapacity(1);
            this.buffer.put(b);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeInt(int i) {
        try {
            ensureCapacity(4);
            this.buffer.putInt(i);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeLong(long j) {
        try {
            ensureCapacity(8);
            this.buffer.putLong(j);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeMarshallable(Marshallable marshallable) {
        marshallable.write(this);
        return this;
    }

    public final PacketWriter writeString(String text) {
        try {
            // Null and empty strings both fall through to writeByteArray(null), so both encode
            // identically as a zero length.
            return writeByteArray(TextUtils.isEmpty(text) ? null : text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeBuffer(ByteBuffer byteBuffer) {
        try {
            ensureCapacity(byteBuffer.remaining());
            // Copies all remaining bytes and advances the source buffer's position to its limit.
            this.buffer.put(byteBuffer);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeShort(short s) {
        try {
            ensureCapacity(2);
            this.buffer.putShort(s);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeBoolean(boolean z) {
        try {
            ensureCapacity(1);
            this.buffer.put((byte) (z ? 1 : 0));
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeBytes(byte[] bytes) {
        try {
            ensureCapacity(bytes.length);
            this.buffer.put(bytes);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final PacketWriter writeVarInt(int i) {
        return writeBytes(PacketDecoder.encodeVarInt(i));
    }

    public final PacketWriter writeStringAsLong(String text) {
        try {
            // Any parse failure, including a null or non-numeric string, becomes
            // PacketWriteException; a parsed value is written as an 8-byte long.
            writeLong(Long.valueOf(text).longValue());
            return this;
        } catch (Exception e) {
            throw new PacketWriteException();
        }
    }

    // Writes a var-int length prefix followed by the bytes; null is written as length 0.
    public final PacketWriter writeByteArray(byte[] bytes) {
        try {
            if (bytes == null) {
                return writeVarInt(0);
            }
            if (bytes.length > 2147483645) {
                throw new PacketWriteException();
            }
            // Reserves room for the prefix and the payload together, so an overflow is raised
            // before either of them is written.
            ensureCapacity(PacketDecoder.sizeOfVarInt(bytes.length) + bytes.length);
            this.buffer.put(PacketDecoder.encodeVarInt(bytes.length));
            this.buffer.put(bytes);
            return this;
        } catch (BufferOverflowException e) {
            throw new PacketWriteException();
        }
    }

    public final ByteBuffer toBuffer() {
        // The duplicate shares content with the writer but has its own position and limit.
        // Flipping it leaves the writer's position untouched, so more writes can follow. If the
        // buffer grows after this call, the writer moves onto a new buffer that the returned view
        // does not see.
        ByteBuffer duplicate = this.buffer.duplicate();
        ((Buffer) duplicate).flip();
        return duplicate;
    }

    @Override
    public final String toString() {
        return this.buffer.toString() + " Size " + this.buffer.position();
    }
}
