// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.download;

/** Events of one download, by cache key. */
public interface DownloadObserver {
    void start(String url);

    void progress(String cacheKey, long progress);

    void fail(String cacheKey, String message);

    void ok(String cacheKey);

    void expire(String cacheKey, String message);

    void length(String cacheKey, long length);
}
