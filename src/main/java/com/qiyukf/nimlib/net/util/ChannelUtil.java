/*
 * Static helpers for channels: one picks the exception that explains why I/O cannot proceed, and
 * one runs tasks on an executor that may already be shut down.
 */
package com.qiyukf.nimlib.net.util;

import com.qiyukf.nimlib.log.core.base.CoreLog;
import com.qiyukf.nimlib.net.channel.core.ChannelContext;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ChannelUtil {

    /**
     * Shared instances created once at class load, so their stack traces point at class
     * initialization, not at the failing call.
     */
    static final ClosedChannelException closedChannelException = new ClosedChannelException();
    static final NotYetConnectedException notYetConnectedException = new NotYetConnectedException();

    /**
     * Returns null while the transport is connected; otherwise it returns NotYetConnectedException
     * if the context is still active, or ClosedChannelException if not.
     */
    public static Exception pendingException(ChannelContext context) {
        if (!context.getTransport().isConnected()) {
            if (context.isActive()) {
                return notYetConnectedException;
            } else {
                return closedChannelException;
            }
        }
        return null;
    }

    public static void execute(Executor executor, Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CoreLog.f("socket", "execute task in terminated event loog");
        }
    }

}
