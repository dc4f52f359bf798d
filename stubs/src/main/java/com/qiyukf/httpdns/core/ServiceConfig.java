// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.core;

/** Settings of the resolver service. */
public class ServiceConfig {
    public long timeoutMillis = 10_000;
    public boolean ipv6Enabled = true;
}
