/*
 * Posted by DownloadDispatcher.length; on the handler thread it reports the same total length to
 * onGetLength of each listed request, skipping requests cancelled by then or without a listener.
 * The length is not stored on the requests.
 */
package com.qiyukf.nimlib.net.download;

import java.util.List;

final class LengthNotifier implements Runnable {

    final DownloadDispatcher owner;
    final List requests;
    final long length;

    public LengthNotifier(DownloadDispatcher owner, List requests, long length) {
        this.owner = owner;
        this.requests = requests;
        this.length = length;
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

            request.getListener().onGetLength(request, length);
        }
    }
}
