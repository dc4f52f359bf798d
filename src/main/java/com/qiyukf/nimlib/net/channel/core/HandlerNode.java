/*
 * Pipeline node that wraps any handler.
 */
package com.qiyukf.nimlib.net.channel.core;

import com.qiyukf.nimlib.net.channel.handler.ChannelHandler;
import com.qiyukf.nimlib.net.channel.handler.InboundHandler;
import com.qiyukf.nimlib.net.channel.handler.OutboundHandler;

public final class HandlerNode extends ChannelNode {
    private ChannelHandler delegate;

    public HandlerNode(ChannelPipeline pipeline, ChannelHandler delegate) {
        // The direction flags come from the interfaces the handler implements; a handler that
        // implements both is visited in both directions.
        super(pipeline, delegate instanceof InboundHandler, delegate instanceof OutboundHandler);
        this.delegate = delegate;
    }

    @Override
    public ChannelHandler getHandler() {
        return delegate;
    }
}
