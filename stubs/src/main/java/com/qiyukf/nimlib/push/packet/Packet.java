// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.packet;

import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.push.packet.custom.Marshallable;

/**
 * Packet header: var-int length, service id, command id, serial id, flag, and the status code when
 * the flag carries bit 2. Bit 1 of the flag marks a compressed body.
 */
public class Packet implements Marshallable {
    private static final short FLAG_COMPRESSED = 1;
    private static final short FLAG_STATUS = 2;

    private int length;
    private byte serviceId;
    private byte commandId;
    private short serialId;
    private short flag;
    private short statusCode = 200;

    public Packet() {
    }

    public Packet(byte serviceId, byte commandId) {
        this.serviceId = serviceId;
        this.commandId = commandId;
    }

    public Packet copy() {
        Packet p = new Packet(serviceId, commandId);
        p.length = length;
        p.serialId = serialId;
        p.flag = flag;
        p.statusCode = statusCode;
        return p;
    }

    public void unmarshal(InboundPacket packet) {
        length = com.qiyukf.nimlib.push.packet.codec.PacketDecoder.readVarInt(packet);
        serviceId = packet.readByte();
        commandId = packet.readByte();
        serialId = packet.readShort();
        flag = packet.readByte();
        if ((flag & FLAG_STATUS) != 0) {
            statusCode = packet.readShort();
        }
    }

    @Override
    public void write(PacketWriter writer) {
        marshal(writer);
    }

    @Override
    public void read(InboundPacket packet) {
        unmarshal(packet);
    }

    public void marshal(PacketWriter writer) {
        writer.writeByte(serviceId).writeByte(commandId).writeShort(serialId).writeByte((byte) flag);
        if ((flag & FLAG_STATUS) != 0) {
            writer.writeShort(statusCode);
        }
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public short getServiceType() {
        return serviceId;
    }

    /** Service and command in one number. */
    public short getType() {
        return (short) ((serviceId << 8) | (commandId & 0xFF));
    }

    public short getSerialId() {
        return serialId;
    }

    public void setSerialId(short serialId) {
        this.serialId = serialId;
    }

    public int getPacketId() {
        return serialId & 0xFFFF;
    }

    public short getStatusCode() {
        return statusCode;
    }

    public short getStatus() {
        return statusCode;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
        this.flag |= FLAG_STATUS;
    }

    public int getLength() {
        return length;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public boolean isCompressed() {
        return (flag & FLAG_COMPRESSED) != 0;
    }

    public void clearCompressed() {
        flag &= ~FLAG_COMPRESSED;
    }

    @Override
    public String toString() {
        return "Packet{sid=" + serviceId + ", cid=" + commandId + ", serial=" + serialId + ", flag=" + flag + ", code=" + statusCode + '}';
    }
}
