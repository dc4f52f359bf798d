/*
 * Builds request URLs and sends GET and POST requests through HttpUtils, reporting results either
 * as a returned string or through a RequestCallback. Every URL starts from getBaseUrl, which reads
 * the SDK options on each call and falls back to a fixed host. The shared static flag useIpRequest
 * decides whether a call first resolves the base host through HttpDnsManager and then connects by
 * IP, or connects by host name. The callback-style methods do their network work on the calling
 * thread and invoke the callback before returning.
 */
package com.qiyukf.unicorn.http;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornSdk;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpClient {
    /**
     * Read by getAsync, postWithParamsAsync and postAsync to pick IP routing; assigned true in
     * requestWithIp and in postAsync's IP branch, and nothing in this class sets it back to false.
     */
    private static boolean useIpRequest = false;

    /**
     * Re-reads UnicornSdk options on every call, so a changed unicornAddress applies to the next
     * request; a null address or empty defaultUrl selects the fixed host.
     */
    public static String getBaseUrl() {
        String url;
        if (isUnicornAddressMissing()) {
            url = "https://api.service.example";
        } else {
            url = UnicornSdk.getOptions().unicornAddress.defaultUrl;
        }
        return url;
    }

    /**
     * Same result as appendParams, including the logging of the final URL.
     */
    public static String buildUrl(String baseUrl, String path, Map<String,String> params) {
        return appendParams(baseUrl, path, params);
    }
    /**
     * Returns a constant and does not read useIpRequest.
     */
    public static boolean isIpRequestEnabled() {
        return false;
    }
    /**
     * Falls back on its own daUrl field, independently of whether defaultUrl is set.
     */
    public static String getDaUrl() {
        if (UnicornSdk.getOptions().unicornAddress != null && !TextUtils.isEmpty(UnicornSdk.getOptions().unicornAddress.daUrl)) {
            return UnicornSdk.getOptions().unicornAddress.daUrl;
        } else {
            return "https://analytics.service.example";
        }
    }

    public static String getEmojiUrl() {
        return "https://cdn.service.example/static/websesssion/emoji/";
    }

    private static String appendParams(String baseUrl, String path, Map<String, String> params) {
        String separator;
        String url = baseUrl + path;
        if (params != null) {
            int index = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with an empty key or empty value are skipped entirely, not sent as
                // "key=".
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(url);
                    // index counts only appended entries, so a skipped first entry still lets the
                    // next kept one receive "?".
                    if (index == 0) {
                        separator = "?";
                    } else {
                        separator = "&";
                    }
                    sb.append(separator);
                    // Only the value is URL-encoded; the key is inserted as given.
                    url = sb + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                    index++;
                }
            }
        }
        AbsUnicornLog.i("YSFHttpClient", "http request url= " + url);
        return url;
    }

    private static boolean isUnicornAddressMissing() {
        return UnicornSdk.getOptions().unicornAddress == null || TextUtils.isEmpty(UnicornSdk.getOptions().unicornAddress.defaultUrl);
    }

    /**
     * apiName serves as the base and raw as the path, with no query string; an IOException is
     * rethrown as HttpException with the original as cause.
     */
    public static String getText(String apiName, String raw) throws HttpException {
        String fullUrl = appendParams(apiName, raw, null);
        try {
            return HttpUtils.sendRequest(fullUrl, "GET", "Common");
        } catch (IOException e) {
            throw new HttpException("get request error", e);
        }
    }

    /**
     * Blocking GET against the base URL; any non-200 status surfaces from HttpUtils as IOException
     * and is wrapped in HttpException.
     */
    public static String getWithParams(String path, Map<String, String> params) throws HttpException {
        String fullUrl = appendParams(getBaseUrl(), path, params);
        try {
            String result = HttpUtils.sendRequest(fullUrl, "GET","Common");
            return result;
        } catch (IOException e) {
            throw new HttpException("get request error", e);
        }
    }

    /**
     * Unless IP routing is on, the request runs synchronously and the callback fires before this
     * method returns; both catch branches report through onException.
     */
    public static void getAsync(String path, Map<String, String> params, RequestCallback<String> callback) {
        if (useIpRequest) {
            requestWithIp("GET", path, params, callback);
            return;
        }
        String url = appendParams(getBaseUrl(), path, params);
        try {
            String response = HttpUtils.sendRequest(url, "GET", "Common");
            callback.onSuccess(response);
        } catch (IOException ex) {
            callback.onException(ex);
        } catch (Exception ex) {
            callback.onException(ex);
        }
    }

    /**
     * Parameters travel in the query string, not a body, because sendRequest passes isPost false,
     * so no Content-Type or body is written.
     */
    public static void postWithParamsAsync(String path, Map<String, String> params, RequestCallback<String> callback) {
        if (useIpRequest) {
            requestWithIp("POST", path, params, callback);
            return;
        }
        String url = appendParams(getBaseUrl(), path, params);
        try {
            String response = HttpUtils.sendRequest(url, "POST", "Common");
            callback.onSuccess(response);
        } catch (IOException ex) {
            callback.onException(ex);
        } catch (Exception ex) {
            callback.onException(ex);
        }
    }

    // Resolves the base host to an IP first, then sends the request to that IP
    private static void requestWithIp(final String method, final String path, final Map<String, String> params, final RequestCallback<String> callback) {
        // Setting the flag makes later getAsync, postWithParamsAsync and postAsync calls go
        // straight to IP resolution.
        useIpRequest = true;
        RequestCallback<String> callback1 = new RequestCallback<String>() {
            @Override
            public void onSuccess(String ip) {
                try {
                    AbsUnicornLog.e("YSFHttpClient", "http request use ip= " + ip);
                    String url = appendParams(getBaseUrl(), path, params);
                    // isPost is false even when method is "POST", so params stay in the query
                    // string and no body is sent.
                    String response = HttpUtils.sendRequestWithIp(url, ip, method, "Common",false, null);
                    callback.onSuccess(response);
                } catch (IOException ex) {
                    callback.onException(ex);
                }
            }

            @Override
            public void onFailed(int code) {
                callback.onException(new HttpException(code, "ip get is failed" + path));
            }

            @Override
            public void onException(Throwable exception) {
                AbsUnicornLog.e("YSFHttpClient", "http request use ip exception= " + exception.getMessage());
                // Every resolution exception is reported as HttpException code 404 with the path
                // appended; the original exception only reaches the log.
                callback.onException(new HttpException(404, "ip get is exception" + path));
            }
        };
        HttpDnsManager.getInstance();
        HttpDnsManager.getSingleIpByAsync(getBaseUrl(), callback1);
    }

    /**
     * Sends body as JSON to base URL plus path without appendParams, so the plain branch logs the
     * URL itself.
     */
    public static void postAsync(final String path, final String body, final RequestCallback<String> callback) {
        if (useIpRequest) {
            useIpRequest = true;
            RequestCallback<String> callback1 = new RequestCallback<String>() {
                @Override
                public void onSuccess(String ip) {
                    try {
                        AbsUnicornLog.e("YSFHttpClient", "http request use ip= " + ip);
                        // The host of base URL plus path is swapped for the resolved IP inside
                        // HttpUtils, and isPost true writes body with a JSON Content-Type.
                        String response = HttpUtils.sendRequestWithIp(getBaseUrl() + path, ip, "POST", "Common", true, body);
                        callback.onSuccess(response);
                    } catch (IOException ex) {
                        callback.onException(ex);
                    }
                }

                @Override
                public void onFailed(int code) {
                    callback.onException(new HttpException(code, "ip get is failed" + path));
                }

                @Override
                public void onException(Throwable exception) {
                    AbsUnicornLog.e("YSFHttpClient", "http request use ip exception= " + exception.getMessage());
                    callback.onException(new HttpException(404, "ip get is exception" + path));
                }
            };
            HttpDnsManager.getInstance();
            HttpDnsManager.getSingleIpByAsync(getBaseUrl(), callback1);
            return;
        }
        String url = getBaseUrl() + path;
        AbsUnicornLog.i("YSFHttpClient", "http request url= " + url);
        try {
            String response = HttpUtils.sendRequestWithBody(url, "POST", "Common", true, body);
            callback.onSuccess(response);
        } catch (IOException ex) {
            callback.onException(ex);
        } catch (Exception ex) {
            callback.onException(ex);
        }
    }
}
