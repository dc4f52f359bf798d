// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.httpdns.storage.db.dao;

import com.qiyukf.httpdns.storage.db.entity.DnsServerRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Server list records by network type. */
public final class DnsServerDao {
    private static final DnsServerDao INSTANCE = new DnsServerDao();
    private final Map<String, DnsServerRecord> records = new ConcurrentHashMap<>();

    public static DnsServerDao getInstance() {
        return INSTANCE;
    }

    public void insert(DnsServerRecord record) {
        records.put(record.getNetworkType(), record);
    }

    public DnsServerRecord query(String networkType) {
        return networkType == null ? null : records.get(networkType);
    }
}
