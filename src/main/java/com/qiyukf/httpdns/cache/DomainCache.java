/*
 * Process-wide in-memory cache of resolved DomainEntity objects, grouped first by network type and
 * then by domain name, plus the blacklist check applied before any lookup. Writers (put,
 * invalidate, getDomainList) hold the singleton's monitor. Readers that fetch an inner map
 * synchronize on the same instance, then read that inner map without the lock. Inner maps are
 * ConcurrentHashMaps created lazily by put, so reading them can overlap with writes.
 */
package com.qiyukf.httpdns.cache;

import android.text.TextUtils;

import com.qiyukf.httpdns.HttpDnsService;
import com.qiyukf.httpdns.base.DefaultServers;
import com.qiyukf.httpdns.log.HttpDnsLogger;
import com.qiyukf.httpdns.model.DomainEntity;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DomainCache implements DefaultServers {

    /**
     * The outer map is a plain HashMap, so each access to it should hold the DomainCache instance
     * lock; getAllCache hands it out directly.
     */
    private static final Map<String, Map<String, DomainEntity>> domainCacheMap = new HashMap<>(8);

    /**
     * 使用holder单例模式
     */
    public static final class Holder {

        private static final DomainCache instance = new DomainCache();

        public static DomainCache getInstance() {
            return instance;
        }
    }

    private DomainCache() {
    }

    /**
     * The Holder class creates the single instance on first use, relying on class initialization
     * for thread safety.
     */
    public static DomainCache getInstance() {
        return Holder.getInstance();
    }


    /**
     * Looks only in the map for the current network type. An empty domain, an unseen network type
     * or an unknown domain gives null. A hit returns a new DomainEntity built from the cached one,
     * not the cached object itself.
     */
    public static DomainEntity getDomainResult(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainEntity> map;
        synchronized (getInstance()) {
            map = domainCacheMap.get(networkType);
        }
        if (map == null) {
            return null;
        }
        DomainEntity entity = map.get(domain);
        if (entity != null) {
            return new DomainEntity(entity);
        }
        return null;
    }

    /**
     * 获取所有内存缓存信息
     *
     * @return Map<String, Map<String, DomainEntity>>
     */
    public static Map<String, Map<String, DomainEntity>> getAllCache() {
        return domainCacheMap;
    }

    /**
     * 域名是否在黑名单中
     *
     * @param str 域名
     * @return 是否在黑名单中
     */
    public static boolean isInBlackList(String str) {

        // 配置级别的黑名单
        List<String> domainBlackList = HttpDnsService.getInstance().getDispatcher().getDomainBlackList();
        // Exact, case-sensitive list membership is checked before the regex test, so a listed name
        // returns true without running the regex.
        if (domainBlackList != null && domainBlackList.contains(str)) {
            HttpDnsLogger.log(str + " is in domainBlackList");
            return true;
        }

        /**************正则匹配********************/
        boolean blackListRegex = HttpDnsService.getInstance().getDispatcher().matchesBlackListRegex(str);
        if (blackListRegex) {
            HttpDnsLogger.log(str + " is in blackListRegexValueSet");
            return true;
        }
        return false;
    }

    /**
     * 将domain信息存放到缓存中
     *
     * @param str    域名
     * @param entity 域名数据存储实体{@link DomainEntity}
     */
    public final synchronized void put(String str, DomainEntity entity) {
        // Entries are filed under the entity's own network type, not the current one. An empty
        // name or null entity is ignored.
        if (!(TextUtils.isEmpty(str) || entity == null)) {
            String networkType = entity.getNetworkType();
            Map<String, DomainEntity> concurrentHashMap = domainCacheMap.get(networkType);
            if (concurrentHashMap == null) {
                ConcurrentHashMap<String, DomainEntity> concurrentHashMap2 = new ConcurrentHashMap<>();
                domainCacheMap.put(networkType, concurrentHashMap2);
                concurrentHashMap = concurrentHashMap2;
            }
            concurrentHashMap.remove(str);
            concurrentHashMap.put(str, entity);
        }
    }

    /**
     * key:域名 entity:域名数据{@link DomainEntity}
     *
     * @param str 网络类型
     */
    public final synchronized void invalidate(String str) {
        // Marks every entry of the given network type invalid without removing it, so
        // preprocessing in HttpDnsService will queue those domains for a fresh resolve.
        Map<String, DomainEntity> map = domainCacheMap.get(str);
        if (!(map == null || map.isEmpty())) {
            for (DomainEntity entity : map.values()) {
                if (entity != null) {
                    entity.setValid(false);
                }
            }
        }
    }

    /**
     * 获取指定网络及当前网络下缓存的域名和预加载域名，排除黑名单中的域名
     */
    public final synchronized List<String> getDomainList(String networkType) {
        Set hashSet = new HashSet();
        Map<String, Map<String, DomainEntity>> map = domainCacheMap;
        List<String> preloadDomains = HttpDnsService.getInstance().getDispatcher().getPreloadDomains();
        if (!(preloadDomains == null || preloadDomains.isEmpty())) {
            hashSet.addAll(preloadDomains);
        }
        if (!(map == null || map.isEmpty())) {
            Map<String, DomainEntity> networkDomains = map.get(networkType);
            Map<String, DomainEntity> currentDomains = map.get(NetworkUtil.getNetworkType());
            if (!(networkDomains == null || networkDomains.isEmpty())) {
                hashSet.addAll(networkDomains.keySet());
            }
            if (!(currentDomains == null || currentDomains.isEmpty())) {
                hashSet.addAll(currentDomains.keySet());
            }
        }
        // Blacklisted names are removed last, so they are filtered out whatever their source,
        // preload domains included.
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            if (isInBlackList((String) it.next())) {
                it.remove();
            }
        }
        // The order of the returned list is undefined because it comes from a HashSet.
        return new ArrayList<>(hashSet);
    }
}
