/*
 * Orders VideoViewModel.DataInfo records by their time field, smallest first, so recordInputStats
 * can read the shortest and longest input gaps.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EntryTimeComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((VideoViewModel.DataInfo) a).getTime(), ((VideoViewModel.DataInfo) b).getTime());
    }
}
