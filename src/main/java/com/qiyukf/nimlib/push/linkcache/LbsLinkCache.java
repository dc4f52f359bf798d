/*
 * Keeps, for one link type, an ordered list of server addresses taken from LBS responses and hands
 * them out one at a time for connecting. The list is first loaded from the response saved in
 * shared preferences, then replaced whenever the high-availability LBS callback reports success.
 * getCurrentLink returns the address at linkIndex, and onLinkFailed moves to the next one. Once
 * the index passes the end of the list, getCurrentLink returns null and sets a flag, so the next
 * updateLinks resets the PushClient TCP fail count. Every method except reportConnectSucceed is
 * synchronized on the instance that holds this state.
 */
package com.qiyukf.nimlib.push.linkcache;

import android.text.TextUtils;
import android.util.Pair;

import com.qiyukf.nim.highavailable.NativeHighAvailableGetLbsResponseCallback;
import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.abtest.AbTestConfig;
import com.qiyukf.nimlib.biz.SdkPreferences;
import com.qiyukf.nimlib.log.core.impl.Logger2;
import com.qiyukf.nimlib.network.NetworkUtils;
import com.qiyukf.nimlib.push.PushClient;
import com.qiyukf.nimlib.push.net.lbs.HighAvailableLbsManager;
import com.qiyukf.nimlib.push.net.lbs.LbsAddress;
import com.qiyukf.nimlib.util.CollectionUtils;
import com.qiyukf.nimlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按连接类型缓存LBS返回的连接地址
 */
public abstract class LbsLinkCache {

    /**
     * Built while the base class is being constructed, before any subclass constructor body runs,
     * so getLinkType must not depend on subclass fields.
     */
    private final String tag = "LinkNextCache_" + getLinkType();

    /**
     * 该连接类型所有可用的连接
     */
    private final List<LbsAddress> cachedLinks = new ArrayList<>();
    /**
     * 连接列表下标
     */
    private int linkIndex = 0;
    /**
     * 所有连接都已试过时置为true，收到新的LBS结果时重置TCP连接失败次数
     */
    private boolean needResetFailCount = false;

    /**
     * Holds the (host, port) key and the time from TimeUtils.now(); the initial (null, 0) means
     * nothing is recorded, and every successful updateLinks sets it back to that.
     */
    private Pair<Pair<String, Integer>, Long> lastSucceedLink = new Pair<>(null, 0L);
    /**
     * Filled by reportConnectSucceed; as a set, a repeated host and port is stored once.
     */
    private final Set<Pair<String, Integer>> reportedLinks = new HashSet<>();
    private final Set<Pair<String, Integer>> pendingLinks = new HashSet<>();

    public LbsLinkCache() {
        // 先加载本地缓存的LBS结果
        String localCache = SdkPreferences.getSharedPreferences().getString(getCacheKey(), "");
        Logger2.d(tag, "onGetLbsResponse from cache:" + localCache);
        if (!TextUtils.isEmpty(localCache)) {
            updateLinks(localCache);
        }

        // Registered after the cached response is loaded, so a live result replaces the cached
        // one; codes other than 200 or 0 are ignored and the current list is kept.
        HighAvailableLbsManager.getInstance().registerLbsResponseCallback(new NativeHighAvailableGetLbsResponseCallback() {
            @Override
            public void onGetLbsResponse(int code, String lbsResponse) {
                Logger2.d(tag, String.format("onGetLbsResponse: %s %s", code, lbsResponse));
                if (code == 200 || code == 0) {
                    updateLinks(lbsResponse);
                }
            }
        });
    }

    /**
     * 由子类实现连接类型
     */
    public abstract LbsAddress.LinkType getLinkType();

    // 缓存key按连接类型区分
    private String getCacheKey() {
        return getLinkType() + "_CachedLbsResponse_" + NimCore.getAppKey();
    }

    /**
     * Pair equality compares both elements, so keys with the same host and port are equal in sets
     * and at the check in onLinkSucceed.
     */
    private static Pair<String, Integer> makeLinkKey(String host, int port) {
        return new Pair<>(host, port);
    }

    /**
     * 当前连接失败时切换到下一个连接
     */
    public final synchronized void onLinkFailed(LbsAddress failedLink) {
        Logger2.d(tag, "onLinkNextConnectFailed:" + failedLink);
        // Only a failure of the address currently handed out moves the index; reports about any
        // other address are logged and ignored. The modulo keeps get in range even if the index
        // has passed the list size.
        if (!CollectionUtils.isNullOrEmpty(cachedLinks)
                && cachedLinks.get(linkIndex % cachedLinks.size()).matches(failedLink)) {
            // 当前链接不可用，使用下一个
            if (NetworkUtils.isNetworkAvailable(NimCore.getContext())) {
                // 无网络时不切换连接，避免误切
                linkIndex++;
                Logger2.d(tag, "onLinkNextConnectFailed: linkIndex " + linkIndex);
            }
        } else {
            Logger2.e(tag, String.format("failedLink mismatch: %s %s", LbsAddress.toLogString(failedLink), CollectionUtils.joinComma(cachedLinks)));
        }
    }

    /**
     * Any exception, such as invalid JSON or a bad entry, skips the whole update: nothing is saved
     * and the list, index and flags stay as they were. If "common" or this type's key is missing,
     * the list ends up empty, and that empty result is still saved.
     */
    public final synchronized void updateLinks(String lbsResponse) {
        Logger2.d(tag, "onGetLbsResponse before update:" + CollectionUtils.joinComma(cachedLinks));

        try {
            List<LbsAddress> linkAddresses = new ArrayList<>();
            // 格式：{"common": {<连接类型key>: [地址, ...]}}
            JSONObject common = new JSONObject(lbsResponse).optJSONObject("common");
            if (common != null) {
                JSONArray backupLinks = common.optJSONArray(getLinkType().getLbsKey());
                if (backupLinks != null) {
                    for (int i = 0; i < backupLinks.length(); i++) {
                        linkAddresses.add(new LbsAddress(backupLinks.getString(i)));
                    }
                }
            }

            // The raw response is saved, so the constructor replays it through this same parsing;
            // commit writes synchronously before the in-memory list is swapped.
            SdkPreferences.getSharedPreferences().edit().putString(getCacheKey(), lbsResponse).commit();

            // Only a response that arrives after the list was exhausted resets the fail count; the
            // cache replay in the constructor runs while the flag is still false.
            if (needResetFailCount) {
                PushClient.getInstance().resetTcpLinkFailCount();
                Logger2.d(tag, String.format("onGetLbsResponse to resetTcpLinkFailCount: %s", needResetFailCount));
            }
            needResetFailCount = false;
            // 重新从头开始取
            linkIndex = 0;
            cachedLinks.clear();
            cachedLinks.addAll(linkAddresses);
            lastSucceedLink = new Pair<>(null, 0L);
        } catch (Throwable t) {
            Logger2.d(tag, "onGetLbsResponse:" + lbsResponse, t);
        }

        Logger2.d(tag, "onGetLbsResponse after update:" + CollectionUtils.joinComma(cachedLinks));
    }

    public final synchronized void onLinkSucceed(String host, int port) {
        Logger2.d(tag, String.format("onLinkNextConnectSucceed: %s %s", host, port));
        Pair<String, Integer> linkKey = makeLinkKey(host, port);
        long thisTimeSec = TimeUtils.now();
        // A repeated success for the same address keeps the first timestamp, so second records
        // when the current run of successes began.
        if (linkKey.equals(lastSucceedLink.first)) {
            Logger2.d(tag, String.format("onLinkNextConnectSucceed: %s %s -> %s", linkKey, lastSucceedLink.second, thisTimeSec));
        } else {
            lastSucceedLink = new Pair<>(linkKey, thisTimeSec);
        }
    }

    /**
     * Returns null when the list is empty, when every address has been tried, or on an exception;
     * only the exhausted case sets needResetFailCount.
     */
    public final synchronized LbsAddress getCurrentLink() {
        try {
            if (!CollectionUtils.isNullOrEmpty(cachedLinks)) {
                // 所有缓存连接都已试过
                if (linkIndex >= cachedLinks.size()) {
                    Logger2.e(tag, String.format("getCurrentLink cachedLinks null: %s", linkIndex));
                    needResetFailCount = true;
                    return null;
                }

                LbsAddress address = cachedLinks.get(linkIndex % cachedLinks.size());

                makeLinkKey(address.host, address.port);
                // These setters change the cached object itself, so each call returns the same
                // instance with its type, flag and AB test value set again.
                address.setLinkType(getLinkType());
                address.setFlag(false);
                address.setAbTest(AbTestConfig.getAbTestValue());
                Logger2.d(tag, String.format("getCurrentLink: %s %s", address, linkIndex));
                return address;
            } else {
                Logger2.e(tag, String.format("getCurrentLink: %s %s", null, linkIndex));
            }
        } catch (Exception e) {
            Logger2.d(tag, "getCurrentLink", e);
        }
        return null;
    }

    /**
     * 记录连接成功的地址
     */
    public final void reportConnectSucceed(String host, int port) {
        Logger2.d(tag, String.format("reportConnectSucceed: %s %s", host, port));
        reportedLinks.add(makeLinkKey(host, port));
    }
}
