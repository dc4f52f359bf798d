/*
 * Base element of a doubly linked handler chain. Each node carries flags for inbound and outbound
 * traffic. Inbound lookups walk forward through next and outbound lookups walk backward through
 * prev, skipping nodes without the matching flag. The subclass supplies the handler that is then
 * cast and called.
 */
package com.qiyukf.nimlib.net.channel.core;

import com.qiyukf.nimlib.net.channel.handler.ChannelHandler;
import com.qiyukf.nimlib.net.channel.handler.InboundHandler;
import com.qiyukf.nimlib.net.channel.handler.OutboundHandler;

public abstract class ChannelNode {
    /**
     * The owning pipeline; getChannel reads the connection context through it.
     */
    protected ChannelPipeline handler;
    volatile ChannelNode next;
    volatile ChannelNode prev;
    private boolean inbound;
    private boolean outbound;

    public ChannelNode(ChannelPipeline handler, boolean inbound, boolean outbound) {
        this.handler = handler;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    public abstract ChannelHandler getHandler();

    public final ChannelNode getNext() {
        return next;
    }

    public final ChannelNode findNextInbound() {
        ChannelNode ctx = next;
        // The search starts from next, not from this node, so a node never finds itself; it
        // returns null when no later inbound node exists.
        while (ctx != null) {
            if (ctx.inbound) {
                return ctx;
            }
            ctx = ctx.next;
        }
        return null;
    }

    public final ChannelNode findPrevOutbound() {
        ChannelNode ctx = prev;
        while (ctx != null) {
            if (ctx.outbound) {
                return ctx;
            }
            ctx = ctx.prev;
        }
        return null;
    }

    public final InboundHandler findInboundHandler() {
        ChannelNode ctx = findNextInbound();
        if (ctx == null) {
            return null;
        }
        // The cast depends on the inbound flag matching the handler type; HandlerNode keeps them
        // in step by setting the flags with instanceof.
        return (InboundHandler) ctx.getHandler();
    }

    public final OutboundHandler findOutboundHandler() {
        ChannelNode ctx = findPrevOutbound();
        if (ctx == null) {
            return null;
        }
        return (OutboundHandler) ctx.getHandler();
    }

    public final ChannelContext getChannel() {
        return handler.getContext();
    }
}
