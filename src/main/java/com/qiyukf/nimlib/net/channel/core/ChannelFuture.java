/*
 * Tracks the outcome of one asynchronous channel operation. A future is done once either result or
 * cause is set. setSuccess, setFailure and cancel record the outcome and then notify listeners on
 * the channel's event loop, running them directly when already on that loop and posting them to it
 * otherwise. A listener added after completion is called at once in the same way, and adding the
 * same listener twice has no effect.
 */
package com.qiyukf.nimlib.net.channel.core;

import com.qiyukf.nimlib.net.channel.EventLoop;
import com.qiyukf.nimlib.net.util.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChannelFuture {
    /**
     * Sentinel results compared by identity: CANCELED marks a cancelled future, SUCCESS a
     * successful one.
     */
    private static final Result CANCELED = new Result("CANCELED");
    private static final Result SUCCESS = new Result("SUCCESS");
    private List<FutureListener> listeners;
    private ChannelContext channel;
    private EventLoop eventLoop;
    private Object result;
    private Throwable cause;

    public ChannelFuture(ChannelContext channel) {
        this.channel = channel;
        // The event loop is captured once here, so every notification and late listener call runs
        // on the loop of this future's channel.
        this.eventLoop = channel.getChannel().getEventLoop();
    }

    public ChannelContext getChannel() {
        return channel;
    }

    public void addListener(final FutureListener listener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            // A listener already registered (by equals) is ignored, so it is called at most once
            // per registration path.
            if (listeners.contains(listener)) {
                return;
            }
            // A pending future keeps the listener for later; a completed one falls through and
            // calls it right away below, outside the lock.
            if (!isDone()) {
                listeners.add(listener);
                return;
            }
        }
        {
            if (eventLoop.inEventLoop()) {
                listener.onComplete(this);
            } else {
                ChannelUtil.execute(eventLoop, new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(ChannelFuture.this);
                    }
                });
            }
        }
    }

    public void setFailure(Throwable e) {
        this.cause = e;
        notifyAsync();
    }

    public void clearListeners() {
        if (listeners != null) {
            synchronized (this) {
                listeners.clear();
            }
        }
    }

    public void setSuccess() {
        this.result = SUCCESS;
        // Clearing cause means a later setSuccess overrides an earlier setFailure, and isSuccess
        // turns true.
        this.cause = null;

        notifyAsync();
    }

    public Throwable getCause() {
        return cause;
    }

    public boolean isDone() {
        return result != null || cause != null;
    }

    public boolean isSuccess() {
        // A future that is not yet done also passes both conditions while result and cause are
        // null, so check isDone first.
        return cause == null && result != CANCELED;
    }

    public boolean isCancelled() {
        return result == CANCELED;
    }

    public boolean cancel() {
        // Fast unlocked check, repeated under the lock, so of two concurrent cancel calls only one
        // sets CANCELED and returns true.
        if (isDone()) {
            return false;
        }
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            result = CANCELED;
        }
        notifyAsync();
        return true;
    }

    private void notifyAsync() {
        if (eventLoop.inEventLoop()) {
            notifyListeners();
        } else {
            ChannelUtil.execute(eventLoop, new Runnable() {
                @Override
                public void run() {
                    ChannelFuture.fireListeners(ChannelFuture.this);
                }
            });
        }
    }

    /**
     * Static entry point used by the posted Runnable to reach notifyListeners.
     */
    public static void fireListeners(ChannelFuture future) {
        future.notifyListeners();
    }

    private void notifyListeners() {
        List<FutureListener> snapshot;
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            // Listeners are copied under the lock and called outside it, so a listener can add or
            // clear listeners without a ConcurrentModificationException and without holding the
            // lock.
            snapshot = new ArrayList<>(listeners);
        }
        for (FutureListener listener : snapshot) {
            listener.onComplete(this);
        }
    }

    @Override
    public String toString() {
        return "ChannelFuture{" +
                super.toString() +
                ", result=" + result +
                ", cause=" + cause +
                '}';
    }

    public static final class Result {
        String message;

        public Result(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "ChannelFutureResult " + message;
        }
    }
}
