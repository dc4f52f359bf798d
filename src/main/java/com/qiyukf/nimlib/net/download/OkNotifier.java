/*
 * Posted by DownloadDispatcher.ok after cache references are updated; on the handler thread it
 * calls onOK for each listed request, skipping requests cancelled by then or without a listener.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class OkNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;

    public OkNotifier(DownloadDispatcher owner, List requests) {
        this.owner = owner;
        this.requests = requests;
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

            request.getListener().onOK(request);
        }
    }
}
