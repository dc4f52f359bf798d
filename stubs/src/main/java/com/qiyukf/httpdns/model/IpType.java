// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.model;

/** How the resolver reaches its servers or queries: by IPv4, IPv6, both, or domain name. */
public enum IpType {
    IPV4, IPV6, IP_DUAL_STACK, DOMAIN
}
