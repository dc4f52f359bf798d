/*
 * Returns a sorted copy of the input with overlapping items removed, keeping an item only if its
 * start and end both exceed the largest end kept so far; a null input gives null. For example,
 * sorted items (1,5), (3,8), (6,9) keep (1,5) and (6,9).
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class IntervalFilter implements CollectionFilter {
    public static final IntervalSorting.IntervalComparator comparator = new IntervalSorting.IntervalComparator();

    @Override
    public List filter(Collection collection) {
        if (collection == null) return null;

        List<LabeledPoint> result = new ArrayList<LabeledPoint>((Collection) collection);

        Collections.sort(result, (Comparator) comparator);

        Set<LabeledPoint> dups = new TreeSet<LabeledPoint>();
        int max = -1;

        // drop items that start or end at or before the furthest end kept so far
        for (LabeledPoint item : result) {
            if (item.getStart() <= max || item.getEnd() <= max) {
                dups.add(item);
            } else {
                max = item.getEnd();
            }
        }

        result.removeAll(dups);
        return result;
    }
}
