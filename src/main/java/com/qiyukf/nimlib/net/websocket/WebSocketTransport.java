/*
 * Adapts WebSocketClient to the ChannelTransport interface used by WebSocketChannel. connect turns
 * an InetSocketAddress into an LbsAddress and starts the OkHttp connection. write copies a
 * ByteBuffer into a binary frame, and closeWebSocket shuts the client down. Both open and
 * connected state come from whether the webSocket field is non-null.
 */
package com.qiyukf.nimlib.net.websocket;

import com.qiyukf.nimlib.log.core.base.CoreLog;
import com.qiyukf.nimlib.net.channel.ChannelTransport;
import com.qiyukf.nimlib.net.channel.core.ChannelFuture;
import com.qiyukf.nimlib.net.quic.ChannelException;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class WebSocketTransport implements ChannelTransport {

    private final WebSocketChannel channel;
    private final WebSocketClient client;
    private final WebSocketListener listener;
    private WebSocket webSocket = null;

    public WebSocketTransport(WebSocketChannel channel, WebSocketListener listener) {
        this.channel = channel;
        client = new WebSocketClient();
        this.listener = listener;
    }

    public void initClient(long timeout) throws Exception {
        client.init(listener, timeout);
    }

    public boolean isOpen() {
        return webSocket != null;
    }

    @Override
    public boolean isConnected() {
        return isOpen();
    }

    @Override
    public boolean connect(SocketAddress remoteAddress) throws Exception {
        CoreLog.d("NimWebSocket", "connect:" + remoteAddress);
        // Only an InetSocketAddress carries the host and port needed to build the wss URL; any
        // other type throws a WEBSOCKET ChannelException.
        if (!(remoteAddress instanceof InetSocketAddress)) {
            throw new ChannelException(
                    LbsAddress.LinkType.WEBSOCKET,
                    "doConnect " + remoteAddress);
        }
        InetSocketAddress remoteSocketAddress = (InetSocketAddress) remoteAddress;
        LbsAddress address = new LbsAddress(
                remoteSocketAddress.getHostName(), remoteSocketAddress.getPort());
        client.connect(address);
        return true;
    }

    @Override
    public void close() throws Exception {
    }

    public void closeWebSocket() throws IOException {
        CoreLog.d("NimWebSocket", String.format("close webSocket: %s", webSocket));
        // The client is closed only while webSocket is set, so a second call does nothing.
        if (webSocket != null) {
            webSocket = null;
            client.close();
        }
    }

    @Override
    public void write(ByteBuffer buffer, ChannelFuture callback) {
        // With no socket, the write is logged and dropped, and the callback is not completed.
        if (webSocket == null) {
            CoreLog.e("NimWebSocket", String.format("writeAndFlush when webSocket: %s", webSocket));
            return;
        }

        int remaining = buffer.remaining();
        if (remaining > 0) {
            byte[] bytes = new byte[remaining];
            // Copies all remaining bytes and moves the buffer's position to its limit; an empty
            // buffer sends nothing but still reports success.
            buffer.get(bytes);
            client.send(bytes);
        }
        callback.setSuccess();
    }
}
