/*
 * Splits a byte stream into length-prefixed packets and turns each into a header and body pair,
 * inflating compressed bodies; outgoing requests are encoded through PacketFactory. decode returns
 * null until a whole packet is buffered. The frame reader keeps the parsed length between calls,
 * so one packet may arrive across several buffers, and reset discards that partial state.
 */
package com.qiyukf.nimlib.net.quic;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.net.PacketCodec;
import com.qiyukf.nimlib.push.net.PacketFactory;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.Compressor;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.codec.PacketException;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.nio.ByteBuffer;

/**
 * Packet 组包，拆包
 */
public final class QuicPacketCodec implements PacketCodec {
    private final DummyTag dummyTag = new DummyTag((byte) 0);
    private final QuicFrameReader frameReader = new QuicFrameReader();

    @Override
    public PushHandler.Raw decode(ByteBuffer buffer) throws PacketException {
        // Null means not enough bytes yet; the reader's stored length is kept for the next call.
        byte[] packetBuf = frameReader.readPacket(buffer);
        if (packetBuf == null) {
            return null;
        }
        InboundPacket inbound = new InboundPacket(packetBuf);
        Packet header = new Packet();
        inbound.parseHeader(header);
        Logger2.debug("QuicPackagePacker", "received " + header);

        if (header.isCompressed()) {
            // After inflating, the body is read from the new buffer, and the compressed flag is
            // cleared so later handling treats the packet as plain.
            ByteBuffer uncompressBuf = Compressor.decompress(inbound);
            inbound = new InboundPacket(uncompressBuf);
            header.clearCompressed();
        }

        PushHandler.Raw packet = new PushHandler.Raw();
        packet.header = header;
        packet.body = inbound;
        // 校验若出现协议错误，抛出异常
        if (packet.header.getPacketId() < 0 || packet.header.getStatus() < 0) {
            throw new PacketException("invalid headers, connection may be corrupted");
        }
        return packet;
    }

    @Override
    public PacketWriter encode(BaseRequest.Payload out) {
        PacketWriter outbound = PacketFactory.create(out, false);
        Logger2.debug("QuicPackagePacker", "send " + out.content);
        return outbound;
    }

    @Override
    public void reset() {
        if (frameReader != null) {
            frameReader.reset();
        }
    }

    @Override
    public void feed(ByteBuffer buffer, int position, int limit, String message) {
        // Only logs the failure; the buffer is neither consumed nor reset here.
        Logger2.error("QuicPackagePacker", "on decode exception,sid=" + position + ", cid=" + limit + ", desc=" + message);
    }

    public static final class QuicFrameReader extends com.qiyukf.nimlib.push.net.FrameReader {
        public byte[] readPacket(ByteBuffer buffer) {
            // A type of zero or less means no length prefix has been read for the current packet
            // yet, so the next 4 bytes are the prefix.
            if (type <= 0) {
                // With fewer than 4 bytes nothing is consumed, so the prefix is read whole on a
                // later call.
                if (buffer.remaining() < 4) {
                    return null;
                }

                byte[] lenBuf = headerBuffer;
                buffer.get(lenBuf);

                readOffset = PacketDecoder.toInt(lenBuf);
                byte[] suffix = PacketDecoder.toBytes(readOffset);
                headerOffset = suffix.length;
                type = headerOffset + readOffset;
                // A negative length or a total under 4 resets the reader before throwing, since
                // the remaining body size, type - 4, would be negative.
                if (readOffset < 0 || type < 4) {
                    int invalidSize = readOffset;
                    reset();
                    throw new IllegalStateException("invalid packet length: " + invalidSize);
                }
            }
            Logger2.verbose("core", String.format("received packetSize: %d, readableBytes: %d", type, buffer.remaining()));

            // Waits until the rest of the packet is buffered: the total minus the 4 prefix bytes
            // already consumed. The stored length lets the next call skip parsing the prefix.
            if (buffer.remaining() < type - 4) {
                return null;
            }

            // headerOffset + readOffset equals type, so the array holds the 4 prefix bytes copied
            // back in, followed by type - 4 bytes from the stream, and the decoder sees the packet
            // with its prefix intact.
            byte[] packetBuf = new byte[headerOffset + readOffset];
            System.arraycopy(headerBuffer, 0, packetBuf, 0, 4);
            buffer.get(packetBuf, 4, type - 4);
            // Frame state is reset once the packet is taken, before returning, so the next call
            // starts on a new prefix.
            reset();

            return packetBuf;
        }
    }

    public static final class DummyTag {
        private DummyTag() {
        }

        public DummyTag(byte ignored) {
            this();
        }
    }
}
