/*
 * Posted by DownloadDispatcher.start with the requests registered under the url; on the handler
 * thread it calls onStart for each, skipping requests cancelled by then or without a listener.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class StartNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;

    public StartNotifier(DownloadDispatcher owner, List requests) {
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

            request.getListener().onStart(request);
        }
    }
}
