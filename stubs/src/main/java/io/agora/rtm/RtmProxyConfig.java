/* Stand-in (RTM 2.x): proxy settings; the in-memory stand-in has no network to route. */
package io.agora.rtm;

public class RtmProxyConfig {
    public RtmProxyConfig(RtmConstants.RtmProxyType type, String server, int port, String account, String password) {}
}
