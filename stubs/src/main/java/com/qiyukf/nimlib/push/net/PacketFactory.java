// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.net;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.Compressor;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.nio.ByteBuffer;

/** Frames a request: var-int length, then header, then body (deflated when compress is set). */
public final class PacketFactory {
    private PacketFactory() {
    }

    public static PacketWriter create(BaseRequest.Payload payload, boolean compress) {
        ByteBuffer body = payload.content == null ? ByteBuffer.allocate(0) : payload.content.toBuffer();
        if (compress) {
            body = Compressor.compress(body);
            payload.header.setFlag((short) 1);
        }
        PacketWriter headerWriter = new PacketWriter();
        payload.header.marshal(headerWriter);
        ByteBuffer header = headerWriter.toBuffer();
        int length = header.remaining() + body.remaining();
        PacketWriter out = new PacketWriter();
        out.writeBytes(PacketDecoder.encodeVarInt(length));
        out.writeBuffer(header);
        out.writeBuffer(body);
        return out;
    }
}
