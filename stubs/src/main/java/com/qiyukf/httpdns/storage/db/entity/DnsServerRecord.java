// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.storage.db.entity;

import com.qiyukf.httpdns.model.IpType;

/** The server list fetched on one network, with how to reach it and when it was saved. */
public class DnsServerRecord {
    private final String networkType;
    private final IpType httpType;
    private final IpType queryType;
    private final String response;
    private final long updateTime;

    public DnsServerRecord(String networkType, IpType httpType, IpType queryType, String response, long updateTime) {
        this.networkType = networkType;
        this.httpType = httpType;
        this.queryType = queryType;
        this.response = response;
        this.updateTime = updateTime;
    }

    public String getNetworkType() {
        return networkType;
    }

    public IpType getHttpType() {
        return httpType;
    }

    public IpType getQueryType() {
        return queryType;
    }

    public String getResponse() {
        return response;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
