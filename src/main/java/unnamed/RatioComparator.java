/*
 * Orders AspectRatio values by the text of getValue(), largest string first.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * 比例比较器，按比例值的字符串形式降序排列。
 */
public final class RatioComparator implements Comparator {

    public final int compareRatios(AspectRatio ratio1, AspectRatio ratio2) {
        Intrinsics.checkNotNullParameter(ratio1, "ratio1");
        Intrinsics.checkNotNullParameter(ratio2, "ratio2");
        // The arguments are swapped to give descending order. The comparison is on strings, not
        // numbers, so "9" comes before "10" because '9' > '1'.
        return String.valueOf(ratio2.getValue()).compareTo(String.valueOf(ratio1.getValue()));
    }

    @Override
    public int compare(final Object o, final Object o2) {
        // Anything other than AspectRatio causes a ClassCastException.
        return this.compareRatios((AspectRatio) o, (AspectRatio) o2);
    }
}
