// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.request;

import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

/** A request to the server: its service and command, the body it writes, and who waits for its reply. */
public abstract class BaseRequest {
    private Object sender;
    private short serialId;

    public abstract PacketWriter buildPacket();

    public abstract byte getServiceType();

    public abstract byte getCommandType();

    public Object getSender() {
        return sender;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public short getSerialId() {
        return serialId;
    }

    public void setSerialId(short serialId) {
        this.serialId = serialId;
    }

    /** Header and body ready to be framed. */
    public Payload toPayload() {
        Packet header = new Packet(getServiceType(), getCommandType());
        header.setSerialId(serialId);
        return new Payload(header, buildPacket());
    }

    public static final class Payload {
        public final Packet header;
        public final PacketWriter content;

        public Payload(Packet header, PacketWriter content) {
            this.header = header;
            this.content = content;
        }
    }
}
