/*
 * Posted by DownloadDispatcher.fail; on the handler thread it hands the failure message to onFail
 * for each listed request, skipping requests cancelled by the time it runs or lacking a listener.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class FailNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;
    final String reason;

    public FailNotifier(DownloadDispatcher owner, List requests, String arg) {
        this.owner = owner;
        this.requests = requests;
        this.reason = arg;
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

            request.getListener().onFail(request, reason);
        }
    }
}
