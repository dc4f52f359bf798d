/*
 * Counts occurrences of int keys and reports every key that shares the highest count. Counts rise
 * only by increment, so each stored count is at least 1.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class RankedCounter {
    public final Map counts = new HashMap();

    public int[] mostFrequentKeys() {
        Collection mostFrequentKeys = new ArrayList();
        // Starting below any stored count makes the first entry always become the leader.
        int maxCount = -1;
        Iterator iterator = this.counts.entrySet().iterator();

        while(true) {
            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                // A higher count resets the leaders, and a tie adds to them. For increments 3, 3,
                // 5, 5, 7 the counts are {3:2, 5:2, 7:1}, giving 3 and 5 in HashMap order, which
                // is not sorted. No counts gives an empty array.
                if ((Integer)entry.getValue() > maxCount) {
                    maxCount = (Integer)entry.getValue();
                    mostFrequentKeys.clear();
                    mostFrequentKeys.add(entry.getKey());
                } else if ((Integer)entry.getValue() == maxCount) {
                    mostFrequentKeys.add(entry.getKey());
                }
            }

            return CollectionsKt.toIntArray(mostFrequentKeys);
        }
    }

    public void increment(int key) {
        Integer count = (Integer)this.counts.get(key);
        // A first increment stores 1.
        Integer newCount = (count == null ? 0 : count) + 1;
        this.counts.put(key, newCount);
    }
}
