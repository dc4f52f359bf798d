/*
 * Background job that resolves a set of domain names through DnsResolver and hands the merged
 * outcome to a ResolveCallback. When the dispatcher enables auto refresh, it first widens the set
 * with every domain cached for the current network whose entry reports needsRefresh. Results are
 * laid over a copy of the caller's cached-entry map, so a fresh entry replaces a cached one under
 * the same domain.
 */
package com.qiyukf.httpdns;

import android.text.TextUtils;

import com.qiyukf.httpdns.base.DispatchConfig;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.core.ResolveCallback;
import com.qiyukf.httpdns.model.DomainEntity;
import com.qiyukf.httpdns.resolve.DnsResolver;
import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResolveTask implements Runnable {

    final HttpDnsService service;
    final Set needRequestDomainSet;
    final DispatchConfig dispatcher;
    final ResolveCallback callback;
    final Map resultMap;

    public ResolveTask(HttpDnsService service, DispatchConfig dispatcher, Set set, Map map, ResolveCallback callback) {
        this.service = service;
        this.dispatcher = dispatcher;
        this.needRequestDomainSet = set;
        this.resultMap = map;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DispatchConfig dispatcher = this.dispatcher;
        // A null dispatcher or disabled auto refresh skips the widening step, and only the
        // caller's set is resolved.
        if (!(dispatcher == null || !dispatcher.isAutoRefreshEnabled())) {
            Map<String, DomainEntity> map;
            // The outer cache map is read under the DomainCache lock, which its writers also hold;
            // the inner map is then iterated outside the lock.
            synchronized (DomainCache.getInstance()) {
                map = DomainCache.getAllCache().get(NetworkUtil.getNetworkType());
            }
            List list = (map == null || map.size() == 0)
                    ? Collections.EMPTY_LIST
                    : new ArrayList(map.size());
            if (!(map == null || map.size() == 0)) {
                for (String str : map.keySet()) {
                    DomainEntity entity = map.get(str);
                    if (!(entity == null || !entity.needsRefresh())) {
                        list.add(entity.getDomain());
                    }
                }
            }
            if (!CollectionUtil.isEmpty(list)) {
                // This changes the set the caller passed in; because it is a set, a domain already
                // requested is not added twice.
                this.needRequestDomainSet.addAll(list);
            }
        }
        List<DomainEntity> results = DnsResolver.getInstance().resolve(new ArrayList(this.needRequestDomainSet));
        // Copying leaves the caller's map unchanged. For example, cached {a} plus resolved {b}
        // gives {a, b}, and a freshly resolved a replaces the cached a.
        Map hashMap = new HashMap(this.resultMap);
        if (!CollectionUtil.isEmpty(results)) {
            for (DomainEntity entity : results) {
                if (!(entity == null || TextUtils.isEmpty(entity.getDomain()))) {
                    DispatchConfig dispatchConfig = this.dispatcher;
                    if (dispatchConfig != null && dispatchConfig.isMatchedDomain(entity.getDomain())) {
                        entity.markMatched();
                    }
                    hashMap.put(entity.getDomain(), entity);
                }
            }
        }
        ResolveCallback resolveCallback = this.callback;
        // The callback fires even when nothing resolved; it then receives only the copy of the
        // cached entries.
        if (resolveCallback != null) {
            resolveCallback.onResolved(hashMap);
        }
    }
}
