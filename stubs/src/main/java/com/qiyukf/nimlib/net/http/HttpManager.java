// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts text to a URL on a background thread and reports the body and code. */
public final class HttpManager {
    public interface HttpCallback {
        void onResponse(String response, int code, Throwable e);
    }

    private static final HttpManager INSTANCE = new HttpManager();
    private ExecutorService executor;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "http");
                t.setDaemon(true);
                return t;
            });
        }
    }

    public void post(final String url, final Map<String, String> headers, final String body, final HttpCallback callback) {
        start();
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(15_000);
                conn.setReadTimeout(15_000);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                }
                callback.onResponse(buf.toString("UTF-8"), code, null);
            } catch (Throwable t) {
                callback.onResponse(null, -1, t);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
