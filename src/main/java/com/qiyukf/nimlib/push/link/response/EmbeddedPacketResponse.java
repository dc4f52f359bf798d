/*
 * Handles service 4 commands 1, 2, 10 and 11, whose body wraps another packet. It reads a
 * timestamp, unmarshals the inner header, flags it according to the outer command and logs it. It
 * then returns a new inbound packet made of that header plus the unread rest of the body, while
 * the timestamp and inner header stay available through the getters.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketWriter;

@ServiceCommand(service = 4, commands = {"1", "2", "10", "11" })
public class EmbeddedPacketResponse extends PushHandler {

    private long timestamp;
    private Packet embeddedPacket;

    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {
        // The timestamp precedes the inner header, so it must be read first for unmarshal to start
        // at the right byte.
        timestamp = packet.readLong();

        embeddedPacket = new Packet();
        embeddedPacket.unmarshal(packet);
        // Outer command 2 gives flag 0, and commands 1, 10 and 11 give flag 1.
        if (header.getCommandId() == 2) {
            embeddedPacket.setFlag((short)0);
        } else {
            embeddedPacket.setFlag((short) 1);
        }

        // Inner packets of service 13 are logged at info level, and all others only at detail
        // level.
        if (embeddedPacket.getServiceId() == 13) {
            DebugLog.logInfo("embedded packet: " + embeddedPacket);
        } else {
            DebugLog.logDetail("embedded packet: " + embeddedPacket);
        }

        // re-pack the embedded header together with the remaining body
        PacketWriter pw = new PacketWriter();
        pw.writeMarshallable(embeddedPacket);
        pw.writeBytes(packet.readRemaining());
        return new InboundPacket(pw.toBuffer());
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Packet getEmbeddedPacket() {
        return embeddedPacket;
    }
}
