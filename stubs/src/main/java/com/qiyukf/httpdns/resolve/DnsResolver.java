// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.resolve;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.model.DomainEntity;
import com.qiyukf.httpdns.model.IpType;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves domains and caches the results for the current network. This stand-in asks the
 * system resolver; results live for ten minutes.
 */
public final class DnsResolver {
    private static final DnsResolver INSTANCE = new DnsResolver();
    private static final long TTL_MILLIS = 600_000;
    private volatile IpType httpType = IpType.IPV4;
    private volatile IpType queryType = IpType.IPV4;
    private volatile boolean prepared;

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setHttpType(IpType type) {
        this.httpType = type;
    }

    public void setQueryType(IpType type) {
        this.queryType = type;
    }

    public void onNetworkChanged() {
        prepared = false;
    }

    public void onServerCacheUpdated() {
        prepared = true;
    }

    /** Resolves each domain; unresolvable ones are left out. IPv6 addresses come only with the IPV6 query type. */
    public List<DomainEntity> resolve(List<String> domains) {
        List<DomainEntity> out = new ArrayList<>();
        if (domains == null) {
            return out;
        }
        String network = NetworkUtil.getNetworkType();
        for (String domain : domains) {
            try {
                List<String> ips = new ArrayList<>();
                for (InetAddress a : InetAddress.getAllByName(domain)) {
                    if (!(a instanceof Inet6Address) || queryType == IpType.IPV6) {
                        ips.add(a.getHostAddress());
                    }
                }
                if (!ips.isEmpty()) {
                    DomainEntity entity = new DomainEntity(domain, ips, TTL_MILLIS, network);
                    DomainCache.getInstance().put(network, entity);
                    out.add(entity);
                }
            } catch (Exception ignored) {
            }
        }
        return out;
    }
}
