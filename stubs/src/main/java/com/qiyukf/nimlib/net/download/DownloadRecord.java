// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.download;

/** Progress of one download, by cache key. */
public class DownloadRecord {
    public final String cacheKey;
    public long length;
    public long progress;

    public DownloadRecord(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
