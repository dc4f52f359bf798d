/*
 * Posted by DownloadDispatcher.expire; on the handler thread it passes the reason to onExpire for
 * each listed request, skipping requests cancelled by then or without a listener. The raw list is
 * cast when iterated.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class ExpireNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;
    final String reason;

    public ExpireNotifier(DownloadDispatcher owner, List requests, String reason) {
        this.owner = owner;
        this.requests = requests;
        this.reason = reason;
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

            request.getListener().onExpire(request, reason);
        }
    }
}
