// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.push.net.lbs;

/** A link server address: host and port, the kind of link, and tags set when it is handed out. */
public class LbsAddress {
    public enum LinkType {
        TCP("link"), QUIC("quic"), WEBSOCKET("websocket");

        private final String lbsKey;

        LinkType(String lbsKey) {
            this.lbsKey = lbsKey;
        }

        /** Name of this link kind's backup list in the server list answer. */
        public String getLbsKey() {
            return lbsKey;
        }
    }

    public final String host;
    public final int port;
    private LinkType linkType = LinkType.TCP;
    private boolean flag;
    private String abTest;

    public LbsAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** From "host:port" or "[v6 host]:port". */
    public LbsAddress(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        String h = colon < 0 ? hostAndPort : hostAndPort.substring(0, colon);
        if (h.startsWith("[") && h.endsWith("]")) {
            h = h.substring(1, h.length() - 1);
        }
        this.host = h;
        this.port = colon < 0 ? 0 : Integer.parseInt(hostAndPort.substring(colon + 1).trim());
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    /** Same host and port. */
    public boolean matches(LbsAddress other) {
        return other != null && port == other.port && host != null && host.equals(other.host);
    }

    public boolean isIpv6() {
        return host != null && host.contains(":");
    }

    public String getAddressString() {
        return isIpv6() ? "[" + host + "]:" + port : host + ":" + port;
    }

    public String describe() {
        return linkType + " " + getAddressString();
    }

    public static String toLogString(LbsAddress address) {
        return address == null ? "null" : address.describe();
    }

    @Override
    public String toString() {
        return getAddressString();
    }
}
