/*
 * Singleton front end that turns a host name into one IP address from the in-memory domain cache,
 * and schedules a background resolve for names that are missing or stale. getIp feeds the name
 * through preprocessDomains, whose two callbacks sort it into a map of usable cached entries or a
 * set of names to request. A ResolveTask then resolves that set on TaskExecutor, while getIp
 * answers at once from the map. onNetworkChanged tracks the current and previous network types,
 * clearing resolved server addresses and notifying DnsResolver on a real change, and
 * refreshDomainsForNetwork re-resolves domains tied to the previous type.
 */
package com.qiyukf.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.android.extension.callback.Callback;
import com.qiyukf.android.extension.log.Logger;
import com.qiyukf.android.extension.servicekeeper.service.ipc.callback.IpcCallback;
import com.qiyukf.httpdns.base.DispatchConfig;
import com.qiyukf.httpdns.base.TaskExecutor;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.cache.ServerCacheManager;
import com.qiyukf.httpdns.core.ServiceConfig;
import com.qiyukf.httpdns.log.HttpDnsLogger;
import com.qiyukf.httpdns.model.DomainEntity;
import com.qiyukf.httpdns.resolve.DnsResolver;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.LogUtil;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsService implements IpcCallback {

    private static final String logTag = "[" + HttpDnsService.class.getSimpleName() + "]";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile HttpDnsService instance;
    /**
     * Static flag used up by the first onNetworkChanged call, which only records the network type
     * and resets nothing.
     */
    private static boolean firstRun = true;
    private static boolean initialized = false;

    private DispatchConfig dispatcher;
    private ServiceConfig config;
    private Context context;
    private String currentNetworkType = ""; // 保存当前的网络类型
    /**
     * Updated only when onNetworkChanged sees a different non-empty type; refreshDomainsForNetwork
     * reads it to choose which cached domains to refresh.
     */
    private String previousNetworkType = ""; // 保存上一次的网络类型

    private HttpDnsService() {
    }

    public static HttpDnsService getInstance() {
        if (instance == null) {
            synchronized (HttpDnsService.class) {
                if (instance == null) {
                    instance = new HttpDnsService();
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Answers synchronously from cache only. A valid cached entry yields its first IP. Otherwise
     * null is returned, and if the name needs resolving a ResolveTask is queued whose result
     * reaches SingleIpResolveCallback later. An empty domain yields null without scheduling
     * anything, because preprocessDomains skips the empty entry.
     */
    public final String getIp(String domain) {
        String str;
        if (TextUtils.isEmpty(domain)) {
            str = null;
        } else {
            // Every occurrence of the http and https scheme prefixes is removed, so a domain
            // written with the https scheme is looked up and cached as the bare host name.
            if (domain.contains("http://")) {
                str = domain.replace("http://", "");
            } else {
                str = domain;
            }
            if (str.contains("https://")) {
                str = str.replace("https://", "");
            }
        }
        List array = new ArrayList();
        List<String> arrayList = new ArrayList<>();
        arrayList.add(str);
        // The callback receives the domain as passed in, with any scheme prefix still present.
        SingleIpResolveCallback callback = new SingleIpResolveCallback(this, domain);
        Map hashMap;
        if (CollectionUtil.isEmpty(arrayList)) {
            if (LogUtil.logger.isEnabled()) {
                LogUtil.logger.log(logTag + "getSingleIpByAsync domainList isEmpty.");
            }
            hashMap = Collections.EMPTY_MAP;
        } else {
            hashMap = new HashMap();
            Set hashSet = new HashSet();
            // Both callbacks run synchronously inside preprocessDomains, so hashMap and hashSet
            // are complete before the next lines read them.
            preprocessDomains(arrayList, new ResultCallback2(this, hashMap), new DomainSetCallback(this, hashSet));
            DispatchConfig dispatchConfig = getDispatcher();
            if (!CollectionUtil.isEmpty(hashSet)) {
                if (LogUtil.logger.isEnabled()) {
                    LogUtil.logger.log(logTag + "needRequestDomainSet is :" + hashSet.toString());
                }
                // The task gets this same map and set. It adds auto-refresh domains to the set,
                // and it merges fresh results into a copy of the map, so the lookup below sees
                // only the cached entries.
                TaskExecutor.execute(new ResolveTask(this, dispatchConfig, hashSet, hashMap, callback));
            }
        }
        if (hashMap != null && hashMap.size() > 0) {
            // 结果以去掉协议头后的域名为键
            DomainEntity entity = (DomainEntity) hashMap.get(str);
            if (entity != null) {
                array = entity.getIps();
                if (LogUtil.logger.isEnabled()) {
                    Logger logger = LogUtil.logger;
                    String prefix = "[getDomainServerIpList] 获取有效缓存, domain: ";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(prefix);
                    stringBuilder.append(domain);
                    stringBuilder.append("ips: ");
                    stringBuilder.append(array);
                    logger.log(stringBuilder.toString());
                }
            }
        }
        // Only the first IP of the entry's list is returned; an empty list gives null, the same as
        // a cache miss.
        if (!CollectionUtil.isEmpty(array)) {
            return (String) array.get(0);
        }
        return null;
    }

    /**
     * 处理域名
     *
     * @param list                      原域名列表
     * @param validEntityCallback       有效结果的回调
     * @param needRequestDomainCallback 需要重新解析的域名的回调
     */
    private void preprocessDomains(List<String> list, Callback<DomainEntity> validEntityCallback,
            Callback<String> needRequestDomainCallback) {
        if (CollectionUtil.isEmpty(list)) {
            if (LogUtil.logger.isEnabled()) {
                LogUtil.logger.log(logTag + "getDomainDispatchEntity domainList isEmpty.");
            }
        } else {
            DispatchConfig dispatcher = getDispatcher();
            // Each name lands in one bucket. Empty or blacklisted names are dropped. Missing,
            // invalid or expired entries go to needRequestDomainCallback. Waiting entries are
            // skipped, and the rest are reported as valid.
            for (String str : list) {
                if (TextUtils.isEmpty(str)) {
                    if (LogUtil.logger.isEnabled()) {
                        LogUtil.logger.log(logTag + "getSingleIpByAsync domain :" + str + "isEmpty.");
                    }
                } else {
                    DomainCache.getInstance();
                    if (DomainCache.isInBlackList(str)) {
                        if (LogUtil.logger.isEnabled()) {
                            LogUtil.logger.log(logTag + "getSingleIpByAsync domain :" + str + "isDomainInBlackList.");
                        }
                    } else {
                        DomainCache.getInstance();
                        DomainEntity entity = DomainCache.getDomainResult(str);
                        if (entity == null || entity.isInvalid() || entity.isExpired()) {
                            if (LogUtil.logger.isEnabled()) {
                                LogUtil.logger.log(logTag + "DomainResolvePreprocessing domain :" + str + " 加到待请求队列中.");
                            }
                            needRequestDomainCallback.onResult(str);
                        } else if (entity.isWaiting()) {
                            if (LogUtil.logger.isEnabled()) {
                                LogUtil.logger.log(logTag + "DomainResolvePreprocessing domain :" + str + " isWaiting.");
                            }
                        } else {
                            // Matching is applied to each entry as it leaves the cache, so the
                            // flag follows the current dispatch configuration.
                            if (dispatcher.isMatchedDomain(str)) {
                                entity.markMatched();
                            }
                            validEntityCallback.onResult(entity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void warmUp() {
        // Preparation runs on TaskExecutor so the IPC caller is not blocked by
        // DnsResolver.prepare.
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DnsResolver.getInstance().prepare();
            }
        });
    }

    public final ServiceConfig getConfig() {
        return this.config;
    }

    public final DispatchConfig getDispatcher() {
        // Builds a default DispatchConfig on first use when none has been set; that instance is
        // then reused.
        if (this.dispatcher == null) {
            this.dispatcher = new DispatchConfig.Builder().build();
        }
        return this.dispatcher;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Call after connectivity changes. An empty type (no network) or an unchanged one only logs,
     * so going offline and back onto the same network keeps the server caches.
     */
    public final void onNetworkChanged() {
        String networkType = NetworkUtil.getNetworkType();
        // The first call just records the type; there is no earlier network to compare against.
        if (firstRun) {
            firstRun = false;
            this.currentNetworkType = networkType;
            return;
        }
        if (!TextUtils.isEmpty(networkType) && !networkType.equals(this.currentNetworkType)) {
            HttpDnsLogger.log("networkType : " + networkType + "  preNetworkType : " + this.currentNetworkType);
            // The old type is saved as previousNetworkType before it is overwritten, and the
            // tracker records that same value.
            String previous = this.currentNetworkType;
            this.previousNetworkType = previous;
            this.currentNetworkType = networkType;
            if (!firstRun) {
                com.qiyukf.httpdns.track.network.NetworkChangeTracker.getInstance().track(previous);
            }
            // Resolved server lists are cleared because they were loaded for the old network type;
            // the default lists stay.
            ServerCacheManager.getInstance().reset();
            DnsResolver.getInstance().onNetworkChanged();
        } else {
            HttpDnsLogger.log("networkType : " + networkType + "，当前无网或和上次网络相同");
        }
    }

    /**
     * 刷新解析结果
     */
    public final void refreshDomainsForNetwork() {
        // Domains are gathered on the calling thread: preload domains plus those cached under the
        // previous and current network types. They are then resolved on TaskExecutor.
        final List domains = DomainCache.getInstance().getDomainList(this.previousNetworkType);
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DnsResolver.getInstance().resolve(domains);
            }
        });
    }
}
