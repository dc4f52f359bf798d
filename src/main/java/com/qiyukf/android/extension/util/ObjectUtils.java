/*
 * Null-tolerant equality and null checks.
 */
package com.qiyukf.android.extension.util;

public final class ObjectUtils {
    public static boolean isEqual(Object obj, Object obj2) {
        // Identity comes first, so two nulls are equal; a null first argument with a non-null
        // second is unequal without calling equals.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    // Every argument is checked.
    public static boolean allNotNull(Object... objects) {
        // With no arguments, the loop is skipped and the result is true.
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                return false;
            }
        }
        return true;
    }
}
