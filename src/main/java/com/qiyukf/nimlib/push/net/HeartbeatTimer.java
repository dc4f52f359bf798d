/*
 * Runs heartbeats on a handler named "Keep-Alive-Room" from HandlerManager. schedule posts a
 * runnable that calls onHeartbeat after the delay, and cancel removes every pending callback and
 * message on that handler, not only this runnable.
 */
package com.qiyukf.nimlib.push.net;

import android.os.Handler;

import com.qiyukf.nimlib.thread.HandlerManager;

abstract class HeartbeatTimer extends AbstractHeartbeat {

    private Handler handler;

    private Runnable keepAliveRunnable = new Runnable() {

        @Override
        public final void run() {
            HeartbeatTimer.this.onHeartbeat();
        }
    };


    public HeartbeatTimer() {
    }

    @Override
    public final synchronized void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final synchronized void schedule(final long delay) {
        if (handler == null) {
            // The handler is fetched on the first schedule call, so a cancel before any schedule
            // does nothing.
            handler = HandlerManager.getInstance().getHandler("Keep-Alive-Room");
        }
        handler.postDelayed(keepAliveRunnable, delay);
    }
}
