// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isNullOrEmpty(c);
    }

    public static String join(Collection<?> c, String separator) {
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : c) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(o);
        }
        return sb.toString();
    }

    public static String joinComma(Collection<?> c) {
        return join(c, ",");
    }

    /** Maps each element; with skipNull, null results are left out. A null source gives an empty list. */
    public static <T, R> List<R> transformList(Collection<T> src, boolean skipNull, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        if (src == null) {
            return out;
        }
        for (T t : src) {
            R r = f.apply(t);
            if (r != null || !skipNull) {
                out.add(r);
            }
        }
        return out;
    }
}
