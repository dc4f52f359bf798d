// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response2;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

/** A response whose body is one property. */
public class PropertyResponse extends PushHandler {
    private PacketReader reader;

    public final PacketReader getReader() {
        return reader;
    }

    @Override
    public InboundPacket decode(InboundPacket buf) throws Exception {
        reader = PacketDecoder.readProperty(buf);
        return null;
    }
}
