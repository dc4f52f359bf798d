/*
 * Turns download events into listener callbacks: each event looks up the requests registered under
 * its key in TaskRegistry, returns quietly if there are none, and posts a notifier Runnable to one
 * main-thread handler shared by all dispatchers. Progress events are rate-limited, and a
 * successful download adjusts cache references for the save path first.
 */
package com.qiyukf.nimlib.net.download;

import android.os.Handler;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.thread.HandlerManager;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.net.res.cache.CacheRefStore;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Download event dispatching. All callbacks are posted to a handler; exceptions thrown by
 * listeners are logged.
 */
final class DownloadDispatcher implements DownloadObserver {

    /**
     * Built when the class first loads, reading NimCore's context at that moment.
     */
    private static final Handler mainHandler = HandlerManager.createMainHandler(NimCore.getContext());

    private long lastProgressTime = 0;

    private String url;
    private String savePath;

    public DownloadDispatcher(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * The catch wraps a notifier's whole loop, so a throwing listener also skips the listeners
     * after it in that list; the error is only logged.
     */
    private void post(Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    Logger2.d("RES", "download listener exception: " + e.getMessage());
                }
            }
        });
    }

    private synchronized void updateCacheRefs(List<DownloadRequest> requests) {
        // Requests may share a namespace, so the namespaces are deduplicated first. The last one
        // is released, all the others get a reference added.
        Set<String> namespaces = new HashSet<String>();
        for (int i = 0; i < requests.size(); i++) {
            namespaces.add(requests.get(i).getNamespace());
        }

        // Which namespace is released follows HashSet iteration order: namespaces A, A, B give a
        // set of two, the first iterated gets addRef and the second releaseRef; a single namespace
        // gets only releaseRef.
        int index = 0;
        for (String namespace : namespaces) {
            index++;
            if (index == namespaces.size()) {
                CacheRefStore.releaseRef(savePath, namespace);
            } else {
                CacheRefStore.addRef(savePath, namespace);
            }
        }
    }

    @Override
    public final void start(String url) {
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(url);
        if (requests == null) {
            return;
        }
        post(new StartNotifier(this, requests));
    }

    @Override
    public final void progress(String cacheKey, long progress) {
        // We report a progress per 0.2 secs only
        long now = System.currentTimeMillis();
        // Events under 200 ms after the last posted one are dropped, not deferred, and the initial
        // 0 lets the first through: with the last post at 1000, a call at 1150 returns here and
        // one at 1250 is posted.
        if (now - lastProgressTime < 200) {
            return;
        }
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(cacheKey);
        if (requests == null) {
            return;
        }
        // Set only once a post follows, so events with no registered requests do not open a new
        // window.
        lastProgressTime = now;
        post(new ProgressNotifier(this, requests, progress, cacheKey));
    }

    @Override
    public final void fail(String cacheKey, String message) {
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(cacheKey);
        if (requests == null) {
            return;
        }
        post(new FailNotifier(this, requests, message));
    }

    @Override
    public final void ok(String cacheKey) {
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(cacheKey);
        if (requests == null) {
            return;
        }
        // Runs on the calling thread, so references are updated before any onOK runs on the
        // handler.
        updateCacheRefs(requests);
        post(new OkNotifier(this, requests));
    }

    @Override
    public final void expire(String cacheKey, String message) {
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(cacheKey);
        if (requests == null) {
            return;
        }
        post(new ExpireNotifier(this, requests, message));
    }

    @Override
    public final void length(String cacheKey, long length) {
        List<DownloadRequest> requests = TaskRegistry.Holder.getInstance().getRequests(cacheKey);
        if (requests == null) {
            return;
        }
        post(new LengthNotifier(this, requests, length));
    }
}
