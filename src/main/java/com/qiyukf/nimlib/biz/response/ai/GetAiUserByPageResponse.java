/*
 * Decodes a service 6, command 36 paged reply: a count, that many user property blocks, then one
 * trailing paging property. Each user block is converted immediately through AIProtocolTransfer
 * and skipped if the conversion yields null. The raw blocks are kept only for logging. The paging
 * block sets hasMore and cursor.
 */
package com.qiyukf.nimlib.biz.response.ai;

import com.qiyukf.nimlib.ai.AIProtocolTransfer;
import com.qiyukf.nimlib.ai.result.AIUserImpl;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.log.DebugLog;
import com.qiyukf.nimlib.push.packet.Packet;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.util.ArrayList;
import java.util.List;

@ServiceCommand(service = 6, commands = {"36"})
public class GetAiUserByPageResponse extends PushHandler {

    private List<AIUserImpl> users;
    private boolean hasMore;
    private String cursor;

    public final List<AIUserImpl> getUsers() {
        return users;
    }

    @Override
    public final InboundPacket decode(InboundPacket buf) throws Exception {
        int count = PacketDecoder.readCount(buf);
        users = new ArrayList<>(count);
        // This holds every raw block, including ones whose conversion failed, so its size can
        // exceed the size of users. It is used only for the debug log.
        List<PacketReader> propertyList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            PacketReader aiUser = PacketDecoder.readProperty(buf);
            propertyList.add(aiUser);
            AIUserImpl user = AIProtocolTransfer.fromPropertyToAiUser(aiUser);
            if (user != null) {
                users.add(user);
            }
        }
        // trailing property holds the paging state
        PacketReader pageQueryProperty = PacketDecoder.readProperty(buf);
        // Key 1 carries the more-pages flag. Only the value 1 gives true, so 0 or any other
        // integer gives false. Key 2 carries the cursor string.
        hasMore = pageQueryProperty.getInteger(1) == 1;
        cursor = pageQueryProperty.getString(2);
        Packet header = this.getHeader();
        if (header != null) {
            DebugLog.D("************ GetAIUserByPageResponse begin ****************");
            DebugLog.logMessage(header.getServiceId(), header.getCommandId(), "code = " + getStatusCode());
            DebugLog.logProperty(header.getServiceId(), header.getCommandId(), "propertyList", propertyList);
            DebugLog.logProperty(header.getServiceId(), header.getCommandId(), "pageQueryProperty", pageQueryProperty);
            DebugLog.D("************ GetAIUserByPageResponse end ****************");
        }
        return null;
    }
}
