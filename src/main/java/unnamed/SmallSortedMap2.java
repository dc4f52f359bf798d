/*
 * Implements a sorted map that keeps up to maxSize entries with the smallest keys in a sorted list
 * and every other key in a TreeMap overflow, so every list key is below every overflow key.
 * putEntry, remove and removeArrayEntry move entries across that boundary to keep this order, and
 * binarySearchArray finds keys in the list. Both stores start as shared empty collections and are
 * allocated on the first write. After makeImmutable, checkMutable makes every write path throw
 * UnsupportedOperationException, including Entry.setValue and iterator removal.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class SmallSortedMap2 extends AbstractMap {

    /**
     * Cap on the list. A new key whose insertion point is at or past this index goes to overflow.
     */
    public final int maxSize;
    public List entries;
    public Map overflow;

    /**
     * The entry-set views are created on first request and then reused.
     */
    public volatile EntrySet entrySetCache;
    public volatile DescendingEntrySet descendingEntrySetCache;
    /**
     * Descending view of the same TreeMap as overflow. It is set together with overflow in
     * ensureOverflowMap and is read by ArrayThenOverflowIterator.
     */
    public Map descendingOverflow;

    public boolean immutable;

    /**
     * Starts with empty placeholder collections, so an unused map allocates nothing.
     */
    public SmallSortedMap2(int initialCapacity) {
        this.maxSize = initialCapacity;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }

    
    /**
     * Builds a subclass whose put stores through putEntry. Its makeImmutable first wraps the List
     * value of every key whose kk1.b.h() returns true in an unmodifiable list, in both the list
     * and the overflow.
     */
    public static SmallSortedMap2 newFieldMap(int maxArraySize) {
        return new SmallSortedMap2(maxArraySize) {
            @Override
            public Object put(Object key, Object value) {
                return super.putEntry((Comparable) key, value);
            }

            @Override
            public void makeImmutable() {
                if (!isImmutable()) {
                    for (int i = 0; i < getArraySize(); i++) {
                        Map.Entry entry = getArrayEntry(i);
                        kk1.b key = (kk1.b) entry.getKey();
                        if (key.h()) {
                            entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                        }
                    }
                    for (Map.Entry entry : (Iterable<Map.Entry>) getOverflowIterable()) {
                        kk1.b key = (kk1.b) entry.getKey();
                        if (key.h()) {
                            entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                        }
                    }
                }
                // This call comes last because the setValue calls above would throw once the map
                // is frozen.
                super.makeImmutable();
            }
        };
    }

    
    @Override
    public void clear() {
        checkMutable();
        if (!entries.isEmpty()) {
            entries.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    
    @Override
    public boolean containsKey(Object key) {
        Comparable k = (Comparable) key;
        return binarySearchArray(k) >= 0 || overflow.containsKey(k);
    }

    
    @Override
    public Set entrySet() {
        if (entrySetCache == null) {
            entrySetCache = new EntrySet();
        }
        return entrySetCache;
    }

    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmallSortedMap2)) {
            return super.equals(o);
        }
        SmallSortedMap2 other = (SmallSortedMap2) o;
        int size = size();
        if (size != other.size()) {
            return false;
        }
        int arraySize = getArraySize();
        // When the two maps split at different points, a comparison by index would not line up, so
        // the entry sets are compared as sets.
        if (arraySize != other.getArraySize()) {
            return entrySet().equals(other.entrySet());
        }
        // With equal list lengths, both lists are sorted, so equal maps hold equal entries at each
        // index. The overflows are compared only when they hold entries.
        for (int i = 0; i < arraySize; i++) {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) {
                return false;
            }
        }
        if (arraySize != size) {
            return overflow.equals(other.overflow);
        }
        return true;
    }

    /**
     * Returns the index of key in the sorted list, or -(insertionPoint + 1) when the key is
     * absent, so any negative result means not found. Example with keys [1, 3, 5]: searching 7
     * takes the last-key shortcut and returns -(2 + 2) = -4, insertion point 3. Searching 4
     * narrows low to 2 and high to 1, then returns -3, insertion point 2.
     */
    public final int binarySearchArray(Comparable key) {
        int low = 0;
        int high = entries.size() - 1;
        
        // Comparing with the last key first makes appends in ascending order cost one comparison
        // instead of a full search.
        if (high >= 0) {
            int cmp = key.compareTo(((Entry) entries.get(high)).getKey());
            if (cmp > 0) {
                return -(high + 2);
            }
            if (cmp == 0) {
                return high;
            }
        }
        // Perform the binary search
        while (low <= high) {
            // Calculate middle index. Due to low <= high, middle will be always >= 0 or < size().
            int middle = (low + high) / 2;
            int cmp = key.compareTo(((Entry) entries.get(middle)).getKey());
            if (cmp < 0) {
                high = middle - 1;
            } else if (cmp > 0) {
                low = middle + 1;
            } else {
                return middle;
            }
        }
        return -(low + 1);
    }

    
    public final void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    
    @Override
    public Object get(Object key) {
        Comparable k = (Comparable) key;
        int index = binarySearchArray(k);
        if (index >= 0) {
            return ((Entry) entries.get(index)).getValue();
        } else {
            return overflow.get(k);
        }
    }

    public Set descendingEntrySet() {
        if (descendingEntrySetCache == null) {
            descendingEntrySetCache = new DescendingEntrySet();
        }
        return descendingEntrySetCache;
    }

    
    @Override
    public int hashCode() {
        // Sums the entry hashes, each one key hash XOR value hash, which is the total a
        // java.util.Map must report. The overflow TreeMap's hashCode is the same kind of sum, so
        // adding it completes the total.
        int sum = 0;
        int arraySize = getArraySize();
        for (int i = 0; i < arraySize; i++) {
            sum += ((Entry) entries.get(i)).hashCode();
        }
        return getOverflowSize() > 0 ? sum + overflow.hashCode() : sum;
    }

    /**
     * Swaps the placeholder for an ArrayList sized to maxSize, so the list never grows past its
     * cap. An existing ArrayList is kept even after it has been emptied.
     */
    public final void ensureEntryList() {
        checkMutable();
        if (entries.isEmpty() && !(entries instanceof ArrayList)) {
            entries = new ArrayList(maxSize);
        }
    }

    public Map.Entry getArrayEntry(int i) {
        return (Map.Entry) entries.get(i);
    }

    
    public int getArraySize() {
        return entries.size();
    }

    public int getOverflowSize() {
        return overflow.size();
    }

    public Iterable getOverflowIterable() {
        if (overflow.isEmpty()) {
            return EmptyIterables.getEmptyIterable();
        }
        return overflow.entrySet();
    }

    /**
     * Allocates the TreeMap on first need and derives descendingOverflow from it, so both views
     * share the same entries. Returning a SortedMap lets removeArrayEntry take the smallest
     * overflow key first.
     */
    public final SortedMap ensureOverflowMap() {
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            overflow = treeMap;
            descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) overflow;
    }

    public boolean isImmutable() {
        return immutable;
    }

    
    /**
     * Wraps overflow and its descending view in unmodifiable maps and sets the flag. The list
     * itself is left as is, and writes to it through this class pass checkMutable. A second call
     * does nothing.
     */
    public void makeImmutable() {
        if (!immutable) {
            overflow = overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(overflow);
            descendingOverflow = descendingOverflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(descendingOverflow);
            immutable = true;
        }
    }

    
    @Override
    public Object remove(Object key) {
        checkMutable();
        Comparable k = (Comparable) key;
        // A key found in the list is removed through removeArrayEntry, so the freed slot is
        // refilled from overflow.
        int index = binarySearchArray(k);
        if (index >= 0) {
            return removeArrayEntry(index);
        }
        if (overflow.isEmpty()) {
            return null;
        } else {
            return overflow.remove(k);
        }
    }

    
    /**
     * Fills the freed slot with the smallest overflow entry, so the list still holds the smallest
     * keys. Example with maxSize 2, list [1, 2] and overflow {3, 4}: removing 1 gives list [2, 3]
     * and overflow {4}.
     */
    public final Object removeArrayEntry(int index) {
        checkMutable();
        Object removed = ((Entry) entries.remove(index)).getValue();
        // Shift the first entry in the overflow to be the last entry in the array
        if (!overflow.isEmpty()) {
            Iterator iterator = ensureOverflowMap().entrySet().iterator();
            entries.add(new Entry((Map.Entry) iterator.next()));
            iterator.remove();
        }
        return removed;
    }

    /**
     * An existing key has its value replaced in place, and the old value is returned. A new key
     * returns null, or the previous overflow value when the key lands in overflow.
     */
    public Object putEntry(Comparable k, Object v) {
        checkMutable();
        int index = binarySearchArray(k);
        if (index >= 0) {
            return ((Entry) entries.get(index)).setValue(v);
        } else {
            ensureEntryList();
            int insertionIndex = -(index + 1);
            // Example with maxSize 2 and list [1, 3]: inserting 5 gives insertion point 2, which
            // is at the cap, so 5 goes to overflow. Inserting 2 gives insertion point 1, so 3
            // moves to overflow first and the list becomes [1, 2].
            if (insertionIndex >= maxSize) {
                // If there's no more room in the array, add to the overflow
                return ensureOverflowMap().put(k, v);
            } else {
                // Move the last entry from the array to the overflow if full
                if (entries.size() == maxSize) {
                    // The evicted entry holds the largest list key, so moving it to overflow keeps
                    // every overflow key above every list key.
                    Entry lastEntryInArray = (Entry) entries.remove(maxSize - 1);
                    ensureOverflowMap().put(lastEntryInArray.getKey(), lastEntryInArray.getValue());
                }
                entries.add(insertionIndex, new Entry(k, v));
                return null;
            }
        }
    }

    
    @Override
    public int size() {
        return entries.size() + overflow.size();
    }

    
    /**
     * Shared stateless singletons used when the overflow is empty. The iterator rejects both next
     * and remove.
     */
    public static abstract class EmptyIterables {
        public static final Iterator emptyIterator =
                new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return false;
                    }

                    @Override
                    public Object next() {
                        throw new NoSuchElementException();
                    }

                    @Override
                    public void remove() {
                        throw new UnsupportedOperationException();
                    }
                };

        public static final Iterable emptyIterable =
                new Iterable() {
                    @Override
                    public Iterator iterator() {
                        return getEmptyIterator();
                    }
                };

        public static Iterator getEmptyIterator() {
            return emptyIterator;
        }

        public static Iterable getEmptyIterable() {
            return emptyIterable;
        }
    }

    
    /**
     * The key field is final, so an entry never changes which key it holds. setValue refuses
     * writes once the map is immutable.
     */
    public class Entry implements Map.Entry, Comparable {

        public final Comparable key;
        public Object value;

        public Entry(Comparable key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Entry(Map.Entry copy) {
            this((Comparable) copy.getKey(), copy.getValue());
        }

        
        public int compareToEntry(Entry entry) {
            return getKey().compareTo(entry.getKey());
        }

        @Override
        public int compareTo(Object obj) {
            return compareToEntry((Entry) obj);
        }

        @Override
        public Comparable getKey() {
            return key;
        }

        @Override
        public Object getValue() {
            return value;
        }

        /**
         * An entry equals any Map.Entry with an equal key and value, and hashCode follows the same
         * Map.Entry rule, so list entries match TreeMap entries.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry other = (Map.Entry) o;
            return objectsEqual(key, other.getKey()) && objectsEqual(value, other.getValue());
        }

        @Override
        public int hashCode() {
            return (key == null ? 0 : key.hashCode()) ^
                    (value == null ? 0 : value.hashCode());
        }

        @Override
        public Object setValue(Object value) {
            checkMutable();
            Object oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        
        @Override
        public String toString() {
            return key + "=" + value;
        }

        
        public final boolean objectsEqual(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    
    /**
     * Live view of the whole map: size, clear, add and remove act on the map itself, and iteration
     * runs in ascending key order.
     */
    public class EntrySet extends AbstractSet {
        @Override
        public Iterator iterator() {
            return new ForwardIterator();
        }

        @Override
        public boolean add(Object o) {
            return addEntry((Map.Entry) o);
        }

        public boolean addEntry(Map.Entry entry) {
            // Adds only when this exact key/value pair is not present. A key present with a
            // different value is overwritten through putEntry.
            if (!contains(entry)) {
                putEntry((Comparable) entry.getKey(), entry.getValue());
                return true;
            }
            return false;
        }

        @Override
        public int size() {
            return SmallSortedMap2.this.size();
        }

        @Override
        public boolean remove(Object o) {
            Map.Entry entry = (Map.Entry) o;
            if (contains(entry)) {
                SmallSortedMap2.this.remove(entry.getKey());
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            SmallSortedMap2.this.clear();
        }

        /**
         * The pair is present when the map's value for the key is the same reference as, or
         * equals, the given value.
         */
        @Override
        public boolean contains(Object o) {
            Map.Entry<Comparable, Object> entry =
                    (Map.Entry<Comparable, Object>) o;
            Object existing = get(entry.getKey());
            Object value = entry.getValue();
            return existing == value ||
                    (existing != null && existing.equals(value));
        }
    }

    
    /**
     * Keeps EntrySet's membership and write methods but iterates in descending key order.
     */
    public class DescendingEntrySet extends SmallSortedMap2.EntrySet {
        @Override
        public Iterator iterator() {
            return new ArrayThenOverflowIterator();
        }
    }

    
    /**
     * Walks overflow from its largest key down, then the list from its last index to 0. Removal is
     * not supported.
     */
    public class ArrayThenOverflowIterator implements Iterator {
        public int arrayIndex;
        public Iterator overflowIterator;

        public ArrayThenOverflowIterator() {
            // Starts one past the last list index because next pre-decrements.
            arrayIndex = entries.size();
        }

        @Override
        public boolean hasNext() {
            return (arrayIndex > 0 && arrayIndex <= entries.size())
                    || getOverflowIterator().hasNext();
        }

        @Override
        public Map.Entry next() {
            // Overflow is drained first because all its keys are larger than any list key.
            if (getOverflowIterator().hasNext()) {
                return (Map.Entry) getOverflowIterator().next();
            } else {
                return (Map.Entry) entries.get(--arrayIndex);
            }
        }

        public final Iterator getOverflowIterator() {
            if (overflowIterator == null) {
                // Created on first use from whatever map descendingOverflow refers to at that
                // moment.
                overflowIterator = descendingOverflow.entrySet().iterator();
            }
            return overflowIterator;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    
    public class ForwardIterator implements Iterator {
        public int position;
        public Iterator overflowIterator;
        public boolean canRemove;

        public ForwardIterator() {
            position = -1;
        }

        @Override
        public boolean hasNext() {
            // The overflow is checked for emptiness before getOverflowIterator is called. This way
            // no iterator is cached over the empty placeholder, which a later write could replace
            // with a new TreeMap.
            return (position + 1 < entries.size())
                    || (!overflow.isEmpty() && getOverflowIterator().hasNext());
        }

        @Override
        public Map.Entry next() {
            canRemove = true;
            // Once position passes the list end, next reads only from the overflow iterator.
            if (++position < entries.size()) {
                return (Map.Entry) entries.get(position);
            } else {
                return (Map.Entry) getOverflowIterator().next();
            }
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException("remove() was called before next()");
            }
            canRemove = false;
            checkMutable();
            // Example with maxSize 2, list [1, 2] and overflow {3}: after next returns 1 at
            // position 0, removing it leaves list [2, 3] and an empty overflow. position drops to
            // -1, so the next call returns 2 from index 0 instead of skipping it.
            if (position < entries.size()) {
                removeArrayEntry(position--);
            } else {
                // Past the list, the last entry came from the overflow iterator, which removes it
                // from the TreeMap directly.
                getOverflowIterator().remove();
            }
        }

        public final Iterator getOverflowIterator() {
            if (overflowIterator == null) {
                overflowIterator = overflow.entrySet().iterator();
            }
            return overflowIterator;
        }
    }
}
