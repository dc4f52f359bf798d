/*
 * Process-wide cache for AI stream calls, reached through getInstance. It holds three kinds of
 * state: the latest stream result and a timestamp per request id, per-key sets of stream chunks
 * kept ordered by index, and three plain key sets (small, large and marked) that callers add to
 * and query. Lookups need a prior recordRequest or addSortedEntry for the same id or key, or they
 * return null or 0. Each method that takes an id or key returns early on a null or empty one.
 * clearAll empties the request and chunk maps but leaves the three key sets as they are.
 */
package com.qiyukf.nimlib.ai;

import android.text.TextUtils;

import com.qiyukf.nimlib.ai.cache.AIStreamChunk;
import com.qiyukf.nimlib.ai.cache.TimedAIResult;
import com.qiyukf.nimlib.ai.result.AIModelStreamCallResultImpl;
import com.qiyukf.nimlib.util.LimitedSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestCache {
    /**
     * The two LimitedSet key caches differ only in the size given at construction: 1000 here and
     * 100 for smallKeyCache.
     */
    private final LimitedSet<String> largeKeyCache;
    private Set<String> markedKeys;
    private final ConcurrentHashMap<String, TimedAIResult> pendingRequests;
    private final LimitedSet<String> smallKeyCache;
    private final ConcurrentHashMap<String, SortedSet<AIStreamChunk>> sortedSetsByKey;

    public RequestCache(byte b) {
        this();
    }

    private RequestCache() {
        this.largeKeyCache = new LimitedSet<>(1000);
        this.smallKeyCache = new LimitedSet<>(100);
        this.pendingRequests = new ConcurrentHashMap<>();
        this.sortedSetsByKey = new ConcurrentHashMap<>();
        this.markedKeys = Collections.synchronizedSet(new HashSet<>());
    }

    public static RequestCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Updates an existing entry in place, replacing both result and timestamp, or inserts a new
     * one. A result without a request id is not recorded.
     */
    public final void recordRequest(AIModelStreamCallResultImpl result, long timestamp) {
        if (result == null || TextUtils.isEmpty(result.getRequestId())) {
            return;
        }
        TimedAIResult timedAIResult = this.pendingRequests.get(result.getRequestId());
        if (timedAIResult != null) {
            timedAIResult.setResult(result);
            timedAIResult.setTimestamp(timestamp);
        } else {
            this.pendingRequests.put(result.getRequestId(), new TimedAIResult(result, timestamp));
        }
    }

    public final void removeRequest(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        this.pendingRequests.remove(requestId);
    }

    public final void updateRequestTime(String requestId, long timestamp) {
        TimedAIResult timedAIResult;
        if (TextUtils.isEmpty(requestId) || (timedAIResult = this.pendingRequests.get(requestId)) == null) {
            return;
        }
        timedAIResult.setTimestamp(timestamp);
    }

    public final AIModelStreamCallResultImpl getRequest(String requestId) {
        TimedAIResult timedAIResult;
        if (TextUtils.isEmpty(requestId) || (timedAIResult = this.pendingRequests.get(requestId)) == null) {
            return null;
        }
        return timedAIResult.getResult();
    }

    public final void clearAll() {
        this.pendingRequests.clear();
        this.sortedSetsByKey.clear();
    }

    /**
     * 0 also means "not recorded", so a caller cannot tell an unknown id from one recorded with
     * timestamp 0.
     */
    public final long getRequestTime(String requestId) {
        TimedAIResult timedAIResult;
        if (TextUtils.isEmpty(requestId) || (timedAIResult = this.pendingRequests.get(requestId)) == null) {
            return 0L;
        }
        return timedAIResult.getTimestamp();
    }

    /**
     * Creates the chunk set for a key on first use; putIfAbsent makes two threads racing on the
     * same key add to one shared set. The returned set is live, and iterating it requires
     * synchronizing on it, as Collections.synchronizedSortedSet demands.
     */
    public final SortedSet<AIStreamChunk> addSortedEntry(String key, AIStreamChunk chunk) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SortedSet<AIStreamChunk> sortedSet = this.sortedSetsByKey.get(key);
        if (sortedSet == null) {
            // Ordering and equality both come from the index. Chunks added with indexes 3, 1, 2
            // iterate as 1, 2, 3, and a second chunk whose index is already present is dropped
            // because the comparator returns 0.
            sortedSet = Collections.synchronizedSortedSet(new TreeSet<>((b2, b3) -> compareByIndex(b2, b3)));
            SortedSet<AIStreamChunk> existing = this.sortedSetsByKey.putIfAbsent(key, sortedSet);
            if (existing != null) {
                sortedSet = existing;
            }
        }
        sortedSet.add(chunk);
        return sortedSet;
    }

    private static int compareByIndex(AIStreamChunk first, AIStreamChunk second) {
        return first.getIndex() - second.getIndex();
    }

    private static int compareEntriesByIndex(AIStreamChunk first, AIStreamChunk second) {
        return first.getIndex() - second.getIndex();
    }

    /**
     * Batch form of addSortedEntry. A null or empty list creates nothing and just returns the
     * current set, which is null if the key has none.
     */
    public final SortedSet<AIStreamChunk> addSortedEntries(String key, List<AIStreamChunk> list) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (list == null || list.isEmpty()) {
            return this.sortedSetsByKey.get(key);
        }
        SortedSet<AIStreamChunk> sortedSet = this.sortedSetsByKey.get(key);
        if (sortedSet == null) {
            sortedSet = Collections.synchronizedSortedSet(new TreeSet<>((b1, b2) -> compareEntriesByIndex(b1, b2)));
            SortedSet<AIStreamChunk> existing = this.sortedSetsByKey.putIfAbsent(key, sortedSet);
            if (existing != null) {
                sortedSet = existing;
            }
        }
        sortedSet.addAll(list);
        return sortedSet;
    }

    public final SortedSet<AIStreamChunk> getSortedSet(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.sortedSetsByKey.get(key);
    }

    public final void removeSortedSet(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.sortedSetsByKey.remove(key);
    }

    /**
     * The key-set methods are synchronized on this cache, so add and contains calls on the same
     * set never interleave.
     */
    public final synchronized void addToSmallCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.smallKeyCache.add(key);
    }

    public final synchronized boolean isInSmallCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return this.smallKeyCache.contains(key);
    }

    public final synchronized void addToLargeCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.largeKeyCache.add(key);
    }

    public final synchronized boolean isInLargeCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return this.largeKeyCache.contains(key);
    }

    public final synchronized void addMarkedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.markedKeys.add(key);
    }

    public final synchronized boolean isMarkedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return this.markedKeys.contains(key);
    }

    public final synchronized void removeMarkedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.markedKeys.remove(key);
    }

    /**
     * JVM class initialization creates the single instance on the first get() call and publishes
     * it to all threads.
     */
    public static final class InstanceHolder {
        private static final RequestCache instance = new RequestCache((byte) 0);

        public static RequestCache get() {
            return instance;
        }
    }
}
