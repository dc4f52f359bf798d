package com.qiyukf.nimlib.net.websocket;

import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.log.core.base.CoreLog;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;

import java.util.concurrent.TimeUnit;

import unnamed.bv;
import unnamed.na5;
import unnamed.oa7;
import unnamed.pa7;
import unnamed.uc4;

public final class WebSocketClient {

    private uc4 client;
    private pa7 listener;
    private oa7 webSocket;

    public void close() {
        try {
            if (webSocket != null) {
                // 1000 is the normal-closure status code of the WebSocket protocol; the reference
                // is cleared only when close returns without throwing.
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable e) {
            // Close errors are logged, never thrown.
            CoreLog.d("WebSocketClient", "closeWebSocket exception", e);
        }
    }

    public void connect(LbsAddress address) {
        CoreLog.d("WebSocketClient", String.format("connect %s", address));
        na5 request = new na5.a()
                .w(String.format("wss://%s:%s/websocket", address.host, address.port))
                .b();
        webSocket = client.z(request, listener);
    }

    public void send(byte[] data) {
        // Needs connect() first; the send result is only logged.
        boolean sent = webSocket.send(bv.L(data));
        CoreLog.d("WebSocketClient", String.format("send %s %s", data.length, sent));
    }

    public boolean init(pa7 listener, long timeout) {
        this.listener = listener;
        uc4.a builder = new uc4.a();
        // The given timeout and the AbTestConfig socket timeouts are all taken in milliseconds.
        client = builder
                .f(timeout, TimeUnit.MILLISECONDS)
                .V(AbTestConfig.getSocketTimeoutMillis(), TimeUnit.MILLISECONDS)
                .u0(AbTestConfig.getSocketTimeoutMillis(), TimeUnit.MILLISECONDS)
                .c();
        return true;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            CoreLog.d("WebSocketClient", "finalize");
            // Closes a socket still held when the object is collected.
            close();
        } finally {
            super.finalize();
        }
    }
}
