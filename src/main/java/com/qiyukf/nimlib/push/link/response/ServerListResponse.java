/*
 * Decodes the service 2, command 7 server list. It reads a type byte, then a count and that many
 * property blocks. Each block becomes a ServerInfo, and the list keeps them in arrival order for
 * the getters.
 */
package com.qiyukf.nimlib.push.link.response;

import com.qiyukf.nimlib.biz.ServerInfo;
import com.qiyukf.nimlib.biz.response2.PushHandler;
import com.qiyukf.nimlib.biz.response2.ServiceCommand;
import com.qiyukf.nimlib.push.packet.codec.InboundPacket;
import com.qiyukf.nimlib.push.packet.codec.PacketDecoder;
import com.qiyukf.nimlib.push.packet.custom.PacketReader;

import java.util.ArrayList;

@ServiceCommand(service = 2, commands = "7")
public class ServerListResponse extends PushHandler {

    private byte type;
    private ArrayList<ServerInfo> servers; // 服务器列表

    @Override
    public final InboundPacket decode(InboundPacket packet) throws Exception {
        type = packet.readByte();
        // List<Server>
        int serviceServersCount = PacketDecoder.readCount(packet);
        // The count sizes the list up front, and a count of zero gives an empty list rather than
        // null.
        servers = new ArrayList<>(serviceServersCount);
        for (int i = 0; i < serviceServersCount; i++) {
            // Server
            PacketReader server = PacketDecoder.readProperty(packet);
            // Each readProperty call consumes one block, so the next iteration starts at the
            // following server.
            servers.add(ServerInfo.fromProperty(server));
        }
        return null;
    }

    public final byte getType() {
        return type;
    }

    public final ArrayList<ServerInfo> getServers() {
        return servers;
    }
}
