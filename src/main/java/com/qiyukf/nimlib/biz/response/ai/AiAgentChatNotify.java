/*
 * Handles service 4, command 26 pushes. decode reads one property block from the inbound packet
 * into a field exposed by getProperty. Then, only when a header is attached, it logs the service
 * id, command id, status code and that property between marker lines.
 */
package com.qiyukf.nimlib.biz.response.ai;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

@ServiceCommand(service = 4, commands = {"26"})
public class AiAgentChatNotify extends PushHandler {

    private PacketReader property;

    public final PacketReader getProperty() {
        return property;
    }

    @Override
    public final InboundPacket decode(InboundPacket buf) throws Exception {
        // The read happens before the header check. The property is therefore stored even when no
        // header is set; only the logging is skipped.
        property = PacketDecoder.readProperty(buf);
        Packet header = this.getHeader();
        if (header != null) {
            DebugLog.D("************ AIAgentChatNotify begin ****************");
            DebugLog.logMessage(header.getServiceId(), header.getCommandId(), "code = " + getStatusCode());
            DebugLog.logProperty(header.getServiceId(), header.getCommandId(), "property", property);
            DebugLog.D("************ AIAgentChatNotify end ****************");
        }
        // The decoded data lives only in the field; decode itself returns null.
        return null;
    }
}
