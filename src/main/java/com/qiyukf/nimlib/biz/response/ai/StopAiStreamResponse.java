/*
 * Handles service 6, command 38 replies with a body-less decode that returns null. If a header has
 * been attached, it only logs the header's ids and status code.
 */
package com.qiyukf.nimlib.biz.response.ai;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;

@ServiceCommand(service = 6, commands = {"38"})
public class StopAiStreamResponse extends PushHandler {

    @Override
    public final InboundPacket decode(InboundPacket buf) throws Exception {
        Packet header = this.getHeader();
        if (header != null) {
            DebugLog.D("************ StopAIStreamResponse begin ****************");
            DebugLog.logMessage(header.getServiceId(), header.getCommandId(), "code = " + getStatusCode());
            DebugLog.D("************ StopAIStreamResponse end ****************");
        }
        return null;
    }
}
