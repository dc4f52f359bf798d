// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.custom;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

import java.util.Map;
import java.util.TreeMap;

/** A property: numbered fields holding strings; on the wire a count, then var-int tag and string per field. */
public class PacketReader implements Marshallable {
    private final Map<Integer, String> fields = new TreeMap<>();

    public void put(int tag, String value) {
        fields.put(tag, value);
    }

    public void put(int tag, int value) {
        fields.put(tag, String.valueOf(value));
    }

    public void put(int tag, long value) {
        fields.put(tag, String.valueOf(value));
    }

    public boolean has(int tag) {
        return fields.containsKey(tag);
    }

    public String getString(int tag) {
        return fields.get(tag);
    }

    /** 0 when the field is absent or not a number. */
    public int getInt(int tag) {
        try {
            return Integer.parseInt(fields.get(tag));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInteger(int tag) {
        return getInt(tag);
    }

    public long getLong(int tag) {
        try {
            return Long.parseLong(fields.get(tag));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int size() {
        return fields.size();
    }

    @Override
    public void write(PacketWriter writer) {
        writer.writeVarInt(fields.size());
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            writer.writeVarInt(e.getKey());
            writer.writeString(e.getValue());
        }
    }

    @Override
    public void read(InboundPacket packet) {
        int count = PacketDecoder.readVarInt(packet);
        for (int i = 0; i < count; i++) {
            int tag = PacketDecoder.readVarInt(packet);
            fields.put(tag, packet.readString());
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
