// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

import com.qiyukf.nimlib.push.packet.custom.PacketReader;

/** A server of the server list: fields 1 address, 2 port, 3 weight. */
public class ServerInfo {
    private final String address;
    private final int port;
    private final int weight;

    public ServerInfo(String address, int port, int weight) {
        this.address = address;
        this.port = port;
        this.weight = weight;
    }

    public static ServerInfo fromProperty(PacketReader reader) {
        return new ServerInfo(reader.getString(1), reader.getInt(2), reader.getInt(3));
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return address + ":" + port;
    }
}
