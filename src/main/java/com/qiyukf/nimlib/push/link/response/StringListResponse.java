/*
 * Decodes service 13 commands registered as "1#2" into a list of strings read in a single call.
 * The list is kept in a private field that this class exposes through no getter.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;

import java.util.List;

@ServiceCommand(service = 13, commands = "1#2")
public class StringListResponse extends PushHandler {

    private List<String> names;

    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {
        names = PacketDecoder.readStringList(packet);
        return null;
    }
}
