/*
 * Callbacks for one DownloadRequest; DownloadDispatcher delivers all but onCancel on the main
 * handler, while onCancel runs directly on whichever thread calls DownloadRequest.cancel.
 */
package com.qiyukf.nimlib.net.download;

/**
 * Download listener interface.
 */
public interface DownloadListener {

    void onStart(DownloadRequest request);

    void onProgress(DownloadRequest request, long progress);

    void onFail(DownloadRequest request, String message);

    void onOK(DownloadRequest request);

    void onExpire(DownloadRequest request, String message);

    void onCancel(DownloadRequest request);

    void onGetLength(DownloadRequest request, long length);
}
