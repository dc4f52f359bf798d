// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.net.res.cache;

import java.util.HashMap;
import java.util.Map;

/** Counts the users of each cached file per namespace, so a file in use is not evicted. */
public final class CacheRefStore {
    private static final Map<String, Integer> refs = new HashMap<>();

    private CacheRefStore() {
    }

    private static String key(String path, String namespace) {
        return namespace + "|" + path;
    }

    public static synchronized void addRef(String path, String namespace) {
        refs.merge(key(path, namespace), 1, Integer::sum);
    }

    public static synchronized void releaseRef(String path, String namespace) {
        String k = key(path, namespace);
        Integer n = refs.get(k);
        if (n == null || n <= 1) {
            refs.remove(k);
        } else {
            refs.put(k, n - 1);
        }
    }

    public static synchronized boolean isReferenced(String path, String namespace) {
        return refs.containsKey(key(path, namespace));
    }
}
