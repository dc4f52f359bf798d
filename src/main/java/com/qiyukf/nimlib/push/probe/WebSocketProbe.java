package com.qiyukf.nimlib.push.probe;

import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.log.core.base.Logger2;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.report.time.ClockUtil;
import com.qiyukf.nimlib.util.CollectionUtils;
import com.qiyukf.nimlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket 试探类。
 */
public final class WebSocketProbe {

    /**
     * WebSocket 试探回调。
     */
    public abstract static class ProbeCallback {

        /**
         * Flipped once by compareAndSet, so listener threads racing with the timeout path produce
         * exactly one onResult.
         */
        private final AtomicBoolean notified = new AtomicBoolean(false);

        public abstract void onResult(String result);

        // 仅首次调用会回调结果
        public static void notifyResult(ProbeCallback callback, String result, List<String> logs) {
            if (!callback.notified.compareAndSet(false, true)) {
                return;
            }

            try {
                // The delivered log ends with a line holding the ClockUtil timestamp and the
                // wall-clock millis at the moment of delivery.
                String formattedResult = String.format("notifyResult %s %s %s", result, ClockUtil.getTimestamp(true), System.currentTimeMillis());
                String joined;
                // Locks the list itself, as Collections.synchronizedList requires when iterating,
                // so the join cannot see a concurrent add from a listener thread.
                synchronized (logs) {
                    logs.add(formattedResult);
                    joined = CollectionUtils.join(logs, "\n");
                }
                // An exception thrown from onResult is caught and logged and never reaches the
                // listener or probe thread.
                callback.onResult(joined);
            } catch (Throwable t) {
                Logger2.d("WebSocketClient", "onResult exception", t);
            }
        }

    }


    private WebSocket webSocket;

    private OkHttpClient client;

    /**
     * 关闭 WebSocket 连接。
     */
    private void closeWebSocket() {
        // Nulls the field after closing, so the second of two events that both call this is a
        // no-op; exceptions from close are logged.
        try {
            if (webSocket != null) {
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable e) {
            Logger2.d("WebSocketClient", "closeWebSocket exception", e);
        }
    }

    /**
     * 发起 WebSocket 试探请求。
     *
     * @param address  lbs 地址
     * @param callback 试探结果回调
     */
    public final void probe(LbsAddress address, final ProbeCallback callback) {
        // Synchronized because OkHttp invokes the listener on its own threads while the timeout
        // path runs on the calling thread.
        final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

        try {
            // A count of one: the first listener event releases the waiting thread, and later
            // countDown calls have no effect.
            final CountDownLatch latch = new CountDownLatch(1);

            // All four durations are in milliseconds; the client field is replaced on every probe
            // call.
            client = new OkHttpClient.Builder()
                    .connectTimeout(AbTestConfig.connectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(AbTestConfig.readTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(AbTestConfig.writeTimeout(), TimeUnit.MILLISECONDS)
                    .pingInterval(AbTestConfig.pingInterval(), TimeUnit.MILLISECONDS)
                    .build();

            String url = "wss://" + String.format("%s:%s", address.host, address.port) + "/websocket";
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // The first log line records when the connection was requested, by both the local
            // clock and the server time.
            logs.add(String.format("newWebSocket %s %s", ClockUtil.getTimestamp(true), TimeUtils.serverTime()));

            // newWebSocket returns immediately; the connection proceeds asynchronously and reports
            // through this listener.
            webSocket = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // A successful handshake ends the probe; the result holds the HTTP status,
                    // which is 101 for an upgrade, and the status message.
                    long timestamp = ClockUtil.getTimestamp(true);
                    Logger2.d("WebSocketClient", String.format("onOpen: %s [%s %s]", response.request(), response.code(), response.message()));
                    String result = String.format("%s %s [%s %s]", address.describe(), response.code(), timestamp, response.message());
                    logs.add(result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    // Any later event still appends its line to logs, but its notifyResult call
                    // returns early.
                    closeWebSocket();
                    latch.countDown();
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    String result = String.format("onMessage: %s text: %s", address.describe(), text);
                    Logger2.d("WebSocketClient", result);
                    logs.add(result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    closeWebSocket();
                    latch.countDown();
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    String result = String.format("onClosing: %s [%s %s]", address.describe(), code, reason);
                    Logger2.d("WebSocketClient", result);
                    logs.add(result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    closeWebSocket();
                    latch.countDown();
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    String result = String.format("onClosed: %s [%s %s]", address.describe(), code, reason);
                    Logger2.d("WebSocketClient", result);
                    logs.add(result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    closeWebSocket();
                    latch.countDown();
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    long timestamp = ClockUtil.getTimestamp(true);
                    Logger2.e("WebSocketClient", String.format("onFailure: %s [%s %s]", address.describe(), timestamp, t));
                    // response is null when no HTTP response arrived, so the status prints as null
                    // in that case.
                    String result = String.format("%s [%s %s] %s", address.describe(), response == null ? null : response.code(), timestamp, t);
                    logs.add(result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    closeWebSocket();
                    latch.countDown();
                }
            });

            try {
                // await returns false only if no event counted down within latchTimeout ms; the
                // timeout message becomes the result unless a listener event wins the race in
                // notifyResult.
                if (!latch.await(AbTestConfig.latchTimeout(), TimeUnit.MILLISECONDS)) {
                    String result = String.format("latch.await timeout: %s", address);
                    Logger2.e("WebSocketClient", result);
                    ProbeCallback.notifyResult(callback, result, logs);
                    closeWebSocket();
                }
            } catch (InterruptedException e) {
                // An interrupt during the wait is reported as the result and the socket is closed,
                // as on timeout.
                String result = String.format("latch.await interrupted: %s %s", address, e);
                Logger2.d("WebSocketClient", result, e);
                ProbeCallback.notifyResult(callback, result, logs);
                closeWebSocket();
            }
        } catch (Throwable e) {
            // Errors here, such as a failure building the request or client, are only logged; this
            // path does not call the callback.
            Logger2.d("WebSocketClient", "probe exception", e);
        }
    }

}
