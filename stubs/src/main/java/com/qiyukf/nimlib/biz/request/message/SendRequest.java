// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz.request.message;

import com.qiyukf.nimlib.biz.request.BaseRequest;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

/** Sends one property to a service. */
public abstract class SendRequest extends BaseRequest {
    private PacketReader packet;

    public void setPacket(PacketReader packet) {
        this.packet = packet;
    }

    public PacketReader getPacket() {
        return packet;
    }

    @Override
    public PacketWriter buildPacket() {
        PacketWriter w = new PacketWriter();
        if (packet != null) {
            w.writeMarshallable(packet);
        }
        return w;
    }
}
