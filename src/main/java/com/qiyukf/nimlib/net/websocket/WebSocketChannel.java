/*
 * Acts as the ChannelContext for a WebSocket connection, tying a ChannelPipeline on the given
 * event loop to a WebSocketTransport. Connect and close requests go through the pipeline, and
 * complete performs the actual teardown. That teardown closes the WebSocket, settles closeFuture
 * once and tells the pipeline that the channel went inactive. No NIO selector is involved, so
 * getSelectionKey returns null.
 */
package com.qiyukf.nimlib.net.websocket;

import android.util.SparseArray;

import com.qiyukf.nimlib.log.core.base.CoreLog;
import com.qiyukf.nimlib.net.channel.ChannelTransport;
import com.qiyukf.nimlib.net.channel.EventLoop;
import com.qiyukf.nimlib.net.channel.core.ChannelContext;
import com.qiyukf.nimlib.net.channel.core.ChannelException;
import com.qiyukf.nimlib.net.channel.core.ChannelFuture;
import com.qiyukf.nimlib.net.channel.core.ChannelPipeline;
import com.qiyukf.nimlib.net.util.ChannelUtil;
import com.qiyukf.nimlib.net.quic.QuicEventLoop;

import java.nio.channels.SelectionKey;

import okhttp3.WebSocketListener;

/**
 * websocket channel
 */
public final class WebSocketChannel implements ChannelContext {

    private final ChannelPipeline pipeline;
    private final WebSocketTransport transport;
    private final ChannelFuture closeFuture;

    public WebSocketChannel(QuicEventLoop eventLoop, WebSocketCallback callback) {
        this.pipeline = new ChannelPipeline(this, eventLoop);
        this.transport = new WebSocketTransport(this, new WebSocketListener() {
        });
        this.closeFuture = new ChannelFuture(this);
    }

    @Override
    public ChannelPipeline getChannel() {
        return pipeline;
    }

    @Override
    public void configure(SparseArray<Object> options, long timeout) throws Exception {
        transport.initClient(timeout);
    }

    @Override
    public EventLoop getEventLoop() {
        return pipeline.getEventLoop();
    }

    @Override
    public boolean isActive() {
        return transport.isOpen();
    }

    @Override
    public void close() {
        CoreLog.d("WebSocketChannel", String.format("close"));
        pipeline.close();
    }

    @Override
    public SelectionKey getSelectionKey() {
        return null;
    }

    @Override
    public ChannelTransport getTransport() {
        return transport;
    }

    @Override
    public ChannelFuture connect(Object address) {
        return pipeline.connect(address);
    }

    @Override
    public void complete(ChannelFuture callback) {
        // closeFuture can be settled only once, so a second teardown is logged and skipped.
        if (closeFuture.isDone()) {
            CoreLog.e("WebSocketChannel", String.format("doClose when closeFuture isDone %s", callback));
            return;
        }
        // Connection state is sampled before closing, so the finally block can tell whether this
        // call took the transport down.
        boolean connected = transport.isConnected();
        try {
            transport.closeWebSocket();
            closeFuture.setSuccess();
        } catch (Throwable t) {
            closeFuture.setFailure(new ChannelException("Throwable in NioSocketChannel doClose", t));
        } finally {
            // fireChannelInactive is posted to the event loop only on a change from connected to
            // disconnected; if the loop rejects the task, ChannelUtil.execute logs it and the
            // event is lost.
            if (connected && !this.transport.isConnected()) {
                ChannelUtil.execute(pipeline.getEventLoop(), new Runnable() {
                    @Override
                    public void run() {
                        WebSocketChannel.pipelineOf(WebSocketChannel.this).fireChannelInactive();
                    }
                });
            }
        }
    }

    /**
     * Static accessor that the anonymous Runnable uses to reach the pipeline.
     */
    public static ChannelPipeline pipelineOf(WebSocketChannel channel) {
        return channel.pipeline;
    }
}
