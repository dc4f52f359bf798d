/*
 * Thin wrapper around OkHttp. init builds the OkHttpClient with its timeouts and keeps the
 * listener, connect opens a wss connection to the given host and port, send pushes binary frames,
 * and close ends the session. init must run before connect, and connect before send, because each
 * uses the field the previous one sets.
 */
package com.qiyukf.nimlib.net.websocket;

import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.log.core.base.CoreLog;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public final class WebSocketClient {

    private OkHttpClient client;
    private WebSocketListener listener;
    private WebSocket webSocket;

    public void close() {
        try {
            if (webSocket != null) {
                // 1000 is the WebSocket normal-closure code, and errors while closing are logged
                // and swallowed. The field is nulled, so repeated close calls do nothing.
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable e) {
            CoreLog.d("WebSocketClient", "closeWebSocket exception", e);
        }
    }

    public void connect(LbsAddress address) {
        CoreLog.d("WebSocketClient", String.format("connect %s", address));
        Request request = new Request.Builder()
                .url(String.format("wss://%s:%s/websocket", address.host, address.port))
                .build();
        webSocket = client.newWebSocket(request, listener);
    }

    public void send(byte[] data) {
        // OkHttp enqueues the frame and returns false if the socket is closing or its outgoing
        // queue is full; the result is only logged.
        boolean sent = webSocket.send(ByteString.of(data));
        CoreLog.d("WebSocketClient", String.format("send %s %s", data.length, sent));
    }

    public boolean init(WebSocketListener listener, long timeout) {
        this.listener = listener;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout comes from the caller, while the read and write timeouts come from
        // AbTestConfig; init always returns true.
        client = builder
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(AbTestConfig.getSocketTimeoutMillis(), TimeUnit.MILLISECONDS)
                .writeTimeout(AbTestConfig.getSocketTimeoutMillis(), TimeUnit.MILLISECONDS)
                .build();
        return true;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            CoreLog.d("WebSocketClient", "finalize");
            // Closes any socket left open when the client is garbage-collected.
            close();
        } finally {
            super.finalize();
        }
    }
}
