/*
 * Decodes the service 5, command 1 reply, which holds only a long timestamp. The value is kept for
 * getTimestamp, and decode returns null so nothing further is decoded.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;

@ServiceCommand(service = 5, commands = "1")
public class TimeResponse extends PushHandler {

    private long timestamp;

    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {
        timestamp = packet.readLong();
        return null;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
