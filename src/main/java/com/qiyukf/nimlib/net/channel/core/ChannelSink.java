/*
 * Outbound end of the pipeline that serves as its own handler. It passes writes and connect
 * requests to the connection's transport and future completion to the context. Exceptions go
 * forward to the next node's handler.
 */
package com.qiyukf.nimlib.net.channel.core;

import com.qiyukf.nimlib.net.channel.handler.ChannelHandler;
import com.qiyukf.nimlib.net.channel.handler.OutboundHandler;
import com.qiyukf.nimlib.net.channel.ChannelTransport;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

final class ChannelSink extends ChannelNode implements OutboundHandler {
    public ChannelSink(ChannelPipeline channel) {
        // Flagged outbound only, so findNextInbound skips this node while findPrevOutbound stops
        // at it.
        super(channel, false, true);
    }

    @Override
    public void write(Object message, ChannelFuture future) {
        if (message instanceof ByteBuffer) {
            getTransport().write((ByteBuffer) message, future);
        } else {
            // A message not yet encoded into a ByteBuffer fails its future instead of reaching the
            // transport.
            future.setFailure(new UnsupportedOperationException("Only ByteBuffer is supported"));
        }
    }

    @Override
    public void fireException(Throwable e) {
        // Nothing happens when there is no next node or it has no handler.
        if (next != null && next.getHandler() != null) {
            next.getHandler().fireException(e);
        }
    }

    @Override
    public void flushFuture(ChannelFuture future) {
        handler.getContext().complete(future);
    }

    @Override
    public boolean connect(SocketAddress remoteAddress) throws Exception {
        return getTransport().connect(remoteAddress);
    }

    private ChannelTransport getTransport() {
        return handler.getContext().getTransport();
    }

    @Override
    public void onHandlerAdded(ChannelNode ctx) {
        // do nothing
    }

    @Override
    public ChannelHandler getHandler() {
        return this;
    }
}
