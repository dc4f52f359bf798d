// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet.codec;

import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Var-int coding and the property, count and string-list forms of the protocol. */
public final class PacketDecoder {
    private PacketDecoder() {
    }

    public static byte[] encodeVarInt(int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(5);
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return out.toByteArray();
    }

    public static int sizeOfVarInt(int value) {
        return encodeVarInt(value).length;
    }

    public static byte[] toBytes(int value) {
        return encodeVarInt(value);
    }

    /** Decodes the var-int at the start of the given bytes. */
    public static int toInt(byte[] bytes) {
        int result = 0;
        for (int i = 0, shift = 0; i < bytes.length && shift < 32; i++, shift += 7) {
            result |= (bytes[i] & 0x7F) << shift;
            if ((bytes[i] & 0x80) == 0) {
                break;
            }
        }
        return result;
    }

    public static int readVarInt(InboundPacket packet) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            byte b = packet.readByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return result;
    }

    public static int readCount(InboundPacket packet) {
        return readVarInt(packet);
    }

    public static PacketReader readProperty(InboundPacket packet) {
        PacketReader reader = new PacketReader();
        reader.read(packet);
        return reader;
    }

    public static List<String> readStringList(InboundPacket packet) {
        int count = readCount(packet);
        List<String> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(packet.readString());
        }
        return list;
    }

    public static void writeStringList(PacketWriter writer, Collection<String> values) {
        if (values == null) {
            writer.writeVarInt(0);
            return;
        }
        writer.writeVarInt(values.size());
        for (String value : values) {
            writer.writeString(value);
        }
    }
}
