// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.model;

import java.util.ArrayList;
import java.util.List;

/** The addresses of one domain on one network, with their lifetime and state. */
public class DomainEntity {
    private final String domain;
    private final List<String> ips;
    private final long ttlMillis;
    private final long resolvedAt;
    private final String networkType;
    private volatile boolean valid = true;
    private volatile boolean waiting;
    private volatile boolean matched;

    public DomainEntity(String domain, List<String> ips, long ttlMillis, String networkType) {
        this.domain = domain;
        this.ips = ips == null ? new ArrayList<>() : new ArrayList<>(ips);
        this.ttlMillis = ttlMillis;
        this.resolvedAt = System.currentTimeMillis();
        this.networkType = networkType;
    }

    public DomainEntity(DomainEntity other) {
        this.domain = other.domain;
        this.ips = new ArrayList<>(other.ips);
        this.ttlMillis = other.ttlMillis;
        this.resolvedAt = other.resolvedAt;
        this.networkType = other.networkType;
        this.valid = other.valid;
        this.waiting = other.waiting;
        this.matched = other.matched;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getIps() {
        return ips;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isInvalid() {
        return !valid || ips.isEmpty();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > resolvedAt + ttlMillis;
    }

    /** Due for a refresh once three quarters of the lifetime have passed. */
    public boolean needsRefresh() {
        return System.currentTimeMillis() > resolvedAt + ttlMillis * 3 / 4;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void markMatched() {
        matched = true;
    }

    public boolean isMatched() {
        return matched;
    }

    @Override
    public String toString() {
        return "DomainEntity{" + domain + " " + ips + " ttl=" + ttlMillis + " net=" + networkType + '}';
    }
}
