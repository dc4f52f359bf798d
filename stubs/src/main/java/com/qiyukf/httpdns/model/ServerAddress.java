// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.model;

/** A resolver server: ip and port. */
public class ServerAddress {
    private final String ip;
    private final String port;

    public ServerAddress(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    /** "ip:port", with the IPv6 form in brackets. */
    public String getAddress(boolean ipv6) {
        return ipv6 ? "[" + ip + "]:" + port : ip + ":" + port;
    }
}
