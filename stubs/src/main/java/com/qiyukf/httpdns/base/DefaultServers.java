// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.base;

/** Built-in resolver servers, used until a server list is fetched; they point at this machine. */
public interface DefaultServers {
    String[] IPV4_SERVERS = {"127.0.0.1"};
    String[] IPV6_SERVERS = {"::1"};
}
