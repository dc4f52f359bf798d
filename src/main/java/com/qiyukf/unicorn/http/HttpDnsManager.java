/*
 * Resolves the host of a URL to one IP through HttpDnsService and delivers it to a RequestCallback
 * on the calling thread, reporting a missing host or a missing IP through onException instead of
 * throwing.
 */
package com.qiyukf.unicorn.http;

import android.net.Uri;
import android.text.TextUtils;

import com.qiyukf.httpdns.HttpDnsService;
import com.qiyukf.httpdns.core.resolver.DnsResolver;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;

public final class HttpDnsManager {
    private static HttpDnsManager instance;
    public static DnsResolver dnsResolver = new DnsResolver();

    private HttpDnsManager() {
    }

    /**
     * Lazily creates the single instance; the method-level lock and the inner block both use the
     * class monitor, so creation happens once.
     */
    public static synchronized HttpDnsManager getInstance() {
        HttpDnsManager httpDnsManager;
        synchronized (HttpDnsManager.class) {
            if (instance == null) {
                instance = new HttpDnsManager();
            }
            httpDnsManager = instance;
        }
        return httpDnsManager;
    }

    public static void getSingleIpByAsync(final String url, final RequestCallback<String> callback) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            // A URL without a parseable host, such as one missing its scheme, lands here.
            callback.onException(new NullPointerException("host is null"));
            return;
        }
        String ip = HttpDnsService.getInstance().getIp(host);
        if (!TextUtils.isEmpty(ip)) {
            // onSuccess runs before the log calls below, so a throwing callback skips them.
            callback.onSuccess(ip);
            String ipUrl = !ip.startsWith("https://") ? "https://" + ip : ip;
            AbsUnicornLog.i("HttpDnsManager", "getSingleIpByAsync host success ipUrl= " + ipUrl);
            AbsUnicornLog.i("HttpDnsManager", "getSingleIpByAsync host success host= " + url);
            return;
        }
        callback.onException(new NullPointerException("ip is null"));
    }
}
