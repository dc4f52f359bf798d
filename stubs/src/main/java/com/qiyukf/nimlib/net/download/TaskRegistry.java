// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The running download requests, found by url or cache key, and their progress records. */
public final class TaskRegistry {
    private final Map<String, List<DownloadRequest>> requests = new HashMap<>();
    private final Map<String, DownloadRecord> records = new HashMap<>();

    public static final class Holder {
        private static final TaskRegistry INSTANCE = new TaskRegistry();

        public static TaskRegistry getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void add(DownloadRequest request) {
        requests.computeIfAbsent(request.getUrl(), k -> new ArrayList<>()).add(request);
        if (!request.getCacheKey().equals(request.getUrl())) {
            requests.computeIfAbsent(request.getCacheKey(), k -> new ArrayList<>()).add(request);
        }
        records.computeIfAbsent(request.getCacheKey(), DownloadRecord::new);
    }

    public synchronized void remove(DownloadRequest request) {
        List<DownloadRequest> a = requests.get(request.getUrl());
        if (a != null) {
            a.remove(request);
        }
        List<DownloadRequest> b = requests.get(request.getCacheKey());
        if (b != null) {
            b.remove(request);
            if (b.isEmpty()) {
                records.remove(request.getCacheKey());
            }
        }
    }

    /** A copy of the requests under the key; empty when none. */
    public synchronized List<DownloadRequest> getRequests(String key) {
        List<DownloadRequest> list = requests.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized DownloadRecord getRecord(String cacheKey) {
        return records.get(cacheKey);
    }
}
