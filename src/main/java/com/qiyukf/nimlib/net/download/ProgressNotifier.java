/*
 * Posted by DownloadDispatcher.progress; it reports the value to each live listener, then records
 * it on the matching DownloadRecord.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class ProgressNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;
    final long progress;
    /**
     * Holds the cache key passed by DownloadDispatcher.progress, used here as the record key.
     */
    final String tag;

    public ProgressNotifier(DownloadDispatcher owner, List requests, long progress, String tag) {
        this.owner = owner;
        this.requests = requests;
        this.progress = progress;
        this.tag = tag;
    }

    @Override
    public final void run() {
        for (DownloadRequest request : (List<DownloadRequest>) requests) {
            if (request.isCancelled()) {
                continue;
            }
            if (request.getListener() == null) {
                continue;
            }

            request.getListener().onProgress(request, progress);
        }

        // Reached even when every request is cancelled, but skipped if a listener throws, since
        // the exception leaves run.
        DownloadRecord record = TaskRegistry.Holder.getInstance().getRecord(tag);
        if (record != null) {
            record.progress = progress;
        }
    }
}
