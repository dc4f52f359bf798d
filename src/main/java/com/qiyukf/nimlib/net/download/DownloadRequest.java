/*
 * Describes one download: source url, namespace, listener and options such as headers, retry count
 * and timeout, plus a cache key derived once from the namespace and url. Cancellation is a flag
 * the notifiers check before each callback, so a cancelled request receives no further posted
 * events, even ones already queued.
 */
package com.qiyukf.nimlib.net.download;

import com.qiyukf.nimlib.report.model.ReportSource;
import com.qiyukf.nimlib.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

public class DownloadRequest {

    private String url;
    private String tag;
    private String namespace;
    private String cacheKey;

    /**
     * Volatile so a cancel made on another thread is seen by notifiers running on the handler
     * thread.
     */
    private volatile boolean cancelled = false;
    private boolean useCache = true;

    private long length; // 文件大小(单位:字节)

    private final Map<String, String> headers = new HashMap<String, String>();
    // 重试次数
    private int retryCount = 3;
    // 超时时间，单位为ms
    private int timeout = 5000;

    private DownloadListener listener;
    private ReportSource reportSource = ReportSource.CDN;

    public DownloadRequest(String url, String namespace, DownloadListener listener) {
        // store
        this.url = url;
        this.namespace = namespace;
        this.listener = listener;
        this.length = 0;

        // cache key
        this.cacheKey = this.namespace + "@url#" + HashUtil.hash(this.url);
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setLength(long length) {
        this.length = length;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final boolean isUseCache() {
        return useCache;
    }

    /**
     * Returns the live map, so callers add headers by putting into it.
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getUrl() {
        return url;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final long getLength() {
        return length;
    }

    public final void cancel() {
        this.cancelled = true;

        if (listener != null) {
            // Called directly on the caller's thread, not posted to the handler.
            listener.onCancel(this);
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final DownloadListener getListener() {
        return listener;
    }

    public final ReportSource getReportSource() {
        return reportSource;
    }
}
