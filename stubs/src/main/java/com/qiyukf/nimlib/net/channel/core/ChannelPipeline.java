// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.channel.core;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.channel.EventLoop;
import com.qiyukf.nimlib.net.channel.handler.ChannelHandler;
import com.qiyukf.nimlib.net.channel.handler.InboundHandler;
import com.qiyukf.nimlib.net.channel.handler.OutboundHandler;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * The handler chain of one channel: added handlers in order, then the sink that writes to the
 * transport. Reads go from the first handler forward; writes from the last handler back to the sink.
 */
public class ChannelPipeline {
    private final ChannelContext context;
    private final EventLoop eventLoop;
    private final ChannelSink sink;
    private ChannelNode last;

    public ChannelPipeline(ChannelContext context, EventLoop eventLoop) {
        this.context = context;
        this.eventLoop = eventLoop;
        this.sink = new ChannelSink(this);
        this.last = sink;
    }

    public ChannelContext getContext() {
        return context;
    }

    public EventLoop getEventLoop() {
        return eventLoop;
    }

    public synchronized ChannelPipeline addLast(ChannelHandler handler) {
        HandlerNode node = new HandlerNode(this, handler);
        node.prev = last;
        last.next = node;
        last = node;
        handler.onHandlerAdded(node);
        return this;
    }

    /** Passes a read message to the first inbound handler. */
    public void fireRead(Object message) {
        InboundHandler h = sink.findInboundHandler();
        if (h != null) {
            h.onRead(message);
        }
    }

    public void fireException(Throwable e) {
        sink.fireException(e);
    }

    public void fireExceptionCaught(Throwable e) {
        fireException(e);
    }

    /** Tells the inbound handlers that the channel has closed. */
    public void fireChannelInactive() {
        for (ChannelNode n = sink.getNext(); n != null; n = n.getNext()) {
            if (n.getHandler() instanceof InboundHandler) {
                ((InboundHandler) n.getHandler()).onInactive();
            }
        }
    }

    /** Writes through the outbound handlers, last first, down to the sink. */
    public ChannelFuture write(Object message) {
        ChannelFuture future = new ChannelFuture(context);
        OutboundHandler h = last == sink ? sink : (last.getHandler() instanceof OutboundHandler
                ? (OutboundHandler) last.getHandler() : last.findOutboundHandler());
        (h == null ? sink : h).write(message, future);
        return future;
    }

    public ChannelFuture connect(final Object address) {
        final ChannelFuture future = new ChannelFuture(context);
        eventLoop.execute(() -> {
            try {
                SocketAddress remote = address instanceof LbsAddress
                        ? InetSocketAddress.createUnresolved(((LbsAddress) address).host, ((LbsAddress) address).port)
                        : (SocketAddress) address;
                if (sink.connect(remote)) {
                    future.setSuccess();
                } else {
                    future.setFailure(new java.net.ConnectException("connect " + address));
                }
            } catch (Throwable t) {
                future.setFailure(t);
            }
        });
        return future;
    }

    /** Applies the options, lets the codec add its handlers, then connects. */
    public ChannelFuture connect(LbsAddress address, SparseArray<Object> options, ChannelInitializer codec, long timeout) {
        try {
            context.configure(options, timeout);
        } catch (Exception e) {
            ChannelFuture failed = new ChannelFuture(context);
            failed.setFailure(e);
            return failed;
        }
        if (codec != null) {
            codec.initialize(this);
        }
        return connect(address);
    }

    public void close() {
        try {
            context.getTransport().close();
        } catch (Exception e) {
            fireException(e);
        }
    }
}
