// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.response2;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.util.ArrayList;
import java.util.List;

/** A response whose body is a count followed by that many properties. */
public class PropertyListResponse extends PushHandler {
    private List<PacketReader> readers;

    public final List<PacketReader> getReaders() {
        return readers;
    }

    @Override
    public InboundPacket decode(InboundPacket buf) throws Exception {
        int count = PacketDecoder.readCount(buf);
        readers = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            readers.add(PacketDecoder.readProperty(buf));
        }
        return null;
    }
}
