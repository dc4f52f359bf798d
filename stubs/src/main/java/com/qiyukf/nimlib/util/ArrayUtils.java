// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.util;

import java.util.function.Function;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Replaces each element in place by f's result. */
    public static <T> void transformAll(T[] array, Function<T, T> f) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = f.apply(array[i]);
        }
    }
}
