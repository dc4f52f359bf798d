// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.channel.handler;

import com.qiyukf.nimlib.net.channel.core.ChannelFuture;

import java.net.SocketAddress;

/** A stage that takes data and requests going out to the channel. */
public interface OutboundHandler extends ChannelHandler {
    void write(Object message, ChannelFuture future);

    void flushFuture(ChannelFuture future);

    boolean connect(SocketAddress remoteAddress) throws Exception;
}
