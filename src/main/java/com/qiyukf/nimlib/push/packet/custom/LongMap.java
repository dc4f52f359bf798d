/*
 * Holds a map from long keys to long values and serializes it as a var-int entry count, followed
 * by a key long and a value long for each entry.
 */
package com.qiyukf.nimlib.push.packet.custom;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LongMap implements Marshallable {
    public Map<Long, Long> values = new HashMap<>();

    public final long getValue(Long l) {
        l = this.values.get(l);
        // Absent keys read as 0.
        return l == null ? 0 : l.longValue();
    }

    public final Iterator<Long> keys() {
        return this.values.keySet().iterator();
    }

    @Override
    public final void write(PacketWriter packetWriter) {
        packetWriter.writeVarInt(this.values.size());
        // Entries go out in HashMap iteration order, which is unspecified.
        Iterator<Long> keys = keys();
        while (keys.hasNext()) {
            Long l = keys.next();
            packetWriter.writeLong(l.longValue());
            packetWriter.writeLong(getValue(l));
        }
    }

    @Override
    public final void read(InboundPacket inboundPacket) {
        int readVarInt = PacketDecoder.readVarInt(inboundPacket);
        for (int i = 0; i < readVarInt; i++) {
            // Java evaluates arguments left to right, so the key is read before the value. Read
            // entries are added to any existing ones, and a repeated key keeps the last value
            // read.
            this.values.put(Long.valueOf(inboundPacket.readLong()), Long.valueOf(inboundPacket.readLong()));
        }
    }
}
