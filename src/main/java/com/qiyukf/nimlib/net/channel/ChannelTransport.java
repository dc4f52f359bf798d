/*
 * Contract for the socket layer: connect to an address, write a ByteBuffer and report the outcome
 * through a future, report connection state, and close.
 */
package com.qiyukf.nimlib.net.channel;

import com.qiyukf.nimlib.net.channel.core.ChannelFuture;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public interface ChannelTransport {
    /**
     * Try to connect the remote server
     */
    boolean connect(SocketAddress remoteAddress) throws Exception;

    void write(ByteBuffer message, ChannelFuture future);

    boolean isConnected();

    void close() throws Exception;
}
