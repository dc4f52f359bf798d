/*
 * Null-tolerant emptiness check: a null collection counts as empty.
 */
package com.qiyukf.android.extension.util;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
