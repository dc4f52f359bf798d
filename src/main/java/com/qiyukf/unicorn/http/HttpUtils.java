/*
 * Performs blocking HttpURLConnection requests and returns the body of a 200 response as a UTF-8
 * string, throwing IOException for any other status. Each request opens a connection with fixed
 * headers and timeouts, optionally writes a JSON body, then reads or discards the response. For
 * IP-based requests the URL host is replaced by the IP, while the original host is kept as the
 * Host header and used for certificate hostname checks.
 */
package com.qiyukf.unicorn.http;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.qiyukf.module.log.base.AbsUnicornLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtils {

    /**
     * Buffers the whole stream in memory and decodes it as UTF-8. Returns null for a null stream;
     * a read error is logged and thrown on to the caller. The stream is closed in every case.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream buildString = new ByteArrayOutputStream();
        try {
            byte[] bs = new byte[1024];
            while (true) {
                int i = inputStream.read(bs);
                if (i != -1) {
                    buildString.write(bs, 0, i);
                } else {
                    return new String(buildString.toByteArray(), "UTF-8");
                }
            }
        } catch (Exception e) {
            AbsUnicornLog.i("YsfHttpUtils", "buildString is error", e);
            throw e;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(buildString);
        }
    }


    private static String replaceHostWithIp(String path, String ip) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(ip)) {
            try {
                URL url = new URL(path);
                String host = url.getHost();
                // replaceFirst treats host as a regular expression, so its dots match any
                // character; the scheme comes first, so the first match is normally the authority.
                String urlNew = path.replaceFirst(host, ip);
                return urlNew;
            } catch (MalformedURLException e) {
                AbsUnicornLog.e("YsfHttpUtils", "replaceUrlHostToIp is exception path= " + path, e);
                return path;
            }
        } else {
            return path;
        }
    }

    /**
     * Plain request with no body, used for both GET and POST by HttpClient.
     */
    public static String sendRequest(String path, String method, String version) throws IOException {
        return sendRequestWithBody(path, method, version, false, null);
    }
    public static String sendRequestWithIp(String path, String ip, String method, String version,boolean isPost, String body) throws IOException {

        // The connection targets the IP URL, while configIpRequest below receives the original
        // path so it can recover the real host name.
        String extIpUrl = replaceHostWithIp(path, ip);
        HttpURLConnection conn = openConnection2(extIpUrl, method, version);

        addHeader(conn, "charset", "UTF-8");
        configIpRequest(path, conn);
        if(isPost){
            addHeader(conn, "Content-Type", "application/json");
            // isPost requires a non-null body; getBytes uses the platform default charset, and
            // writing must precede getResponseCode, which sends the request.
            writeBody(conn, body.getBytes());
        }
        int code = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, is an error; the error stream is
        // closed and the connection dropped before throwing.
        if (code != 200) {
            AbsUnicornLog.i("YsfHttpUtils", "query url use rescode= " + code);
            closeQuietly(conn.getErrorStream());
            conn.disconnect();
            throw new IOException("invalid response code");
        } else {
            InputStream in = conn.getInputStream();
            // On success readStream closes the input stream; the connection itself is not
            // disconnected.
            return readStream(in);
        }
    }
    public static String sendRequestWithBody(String path, String method, String version,boolean isPost, String body) throws IOException {
        HttpURLConnection conn = openConnection2(path, method, version);

        addHeader(conn, "charset", "UTF-8");
        if(isPost){
            addHeader(conn, "Content-Type", "application/json");
            writeBody(conn, body.getBytes());
        }
        int code = conn.getResponseCode();
        if (code != 200) {
            AbsUnicornLog.i("YsfHttpUtils", "query url failed= " + code);
            closeQuietly(conn.getErrorStream());
            conn.disconnect();
            throw new IOException("invalid response code");
        } else {
            InputStream in = conn.getInputStream();
            return readStream(in);
        }
    }

    // When connecting by IP, certificates are still verified against the original host
    private static HttpURLConnection configIpRequest(String path, HttpURLConnection connection) {
        // Plain http connections are returned untouched, so IP requests over http get no Host
        // header.
        if (connection != null && connection instanceof HttpsURLConnection) {
            final HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            try {
                URL url = new URL(path);
                String host = url.getHost();
                // addHeader skips an empty host, and the verifier below then falls back to the
                // connection's URL host, which is the IP.
                addHeader(httpsConnection, "Host", host);

                SSLSocketFactory sslSocketFactory = new IpSslSocketFactory(httpsConnection);
                httpsConnection.setSSLSocketFactory(sslSocketFactory);
                // With redirects off, a 3xx response reaches the caller's status check and becomes
                // an IOException.
                httpsConnection.setInstanceFollowRedirects(false);

                httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        String host = httpsConnection.getRequestProperty("Host");
                        if (null == host) {
                            host = httpsConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } catch (Exception e) {
                // A failure part-way leaves the connection configured up to that step and still
                // returns it.
                AbsUnicornLog.i("YsfHttpUtils", "configIpRequest is exception", e);
            }
        }
        return connection;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Close failures are printed and swallowed so cleanup never masks the caller's
                // result or exception.
                e.printStackTrace();
            }
        }
    }

    private static void addHeader(HttpURLConnection connection, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // addRequestProperty appends a value rather than replacing an existing one for the
            // same key.
            connection.addRequestProperty(key, value);
        }
    }

    private static void writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        DataOutputStream out = new DataOutputStream(outputStream);

        try {
            out.write(body);
            outputStream.flush();
        } finally {
            // Closing the DataOutputStream also closes the connection's output stream, finishing
            // the body.
            closeQuietly(out);
        }

    }

    private static HttpURLConnection openConnection2(String url, String method, String version) throws IOException {

        // The connection is wrapped by Firebase Performance instrumentation before any setup, so
        // every later call goes through the wrapper.
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
        conn.setRequestMethod(method);
        // Version "Common" yields the header "Qiyu-Android-Common-V11.3.0".
        conn.setRequestProperty("User-Agent", "Qiyu-Android-" + version + "-V" + "11.3.0");
        conn.setRequestProperty("X-Client-Build", String.valueOf(3000));
        conn.setRequestProperty("X-Client-OS", "android");
        conn.setReadTimeout(30000);
        conn.setConnectTimeout(30000);
        conn.setUseCaches(false);
        // Output is enabled only for POST, which writeBody needs in order to get an output stream.
        if ("POST".equals(conn.getRequestMethod())) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        return conn;
    }
}
