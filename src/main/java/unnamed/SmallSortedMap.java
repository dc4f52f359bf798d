/*
 * A sorted map that keeps up to maxArraySize entries in a key-sorted ArrayList searched by binary
 * search and puts any further, larger keys in a TreeMap overflow. putEntry and removeAt keep the
 * rule that overflow holds entries only while the array is full and that every overflow key
 * exceeds every array key, so walking the array then the overflow yields all keys in order. The
 * map's mutators call checkMutable, and makeImmutable freezes it permanently; newFieldMap adds a
 * FieldKey-keyed variant that also freezes repeated-field lists.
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

public abstract class SmallSortedMap extends AbstractMap {
    /**
     * Capacity of the sorted array; entries beyond it go to overflow.
     */
    public final int maxArraySize;

    /**
     * Starts as the shared empty list and becomes an ArrayList of Entry on first insert; kept
     * sorted by key.
     */
    public List entryList;

    /**
     * Starts as the shared empty map, becomes a TreeMap when needed, and is wrapped unmodifiable
     * by makeImmutable.
     */
    public Map overflow;

    public boolean immutable;

    /**
     * Created lazily by entrySet; the set holds no state of its own, so racing creations give
     * equivalent views.
     */
    public volatile EntrySet arrayEntries;

    public SmallSortedMap(int i) {
        this.maxArraySize = i;
        this.entryList = Collections.EMPTY_LIST;
        this.overflow = Collections.EMPTY_MAP;
    }

    public static SmallSortedMap newFieldMap(int i) {
        // Anonymous subclass whose keys are FieldTable.FieldKey.
        return new SmallSortedMap(i) {
            @Override
            public void makeImmutable() {
                // Repeated-field lists are wrapped before super.makeImmutable, because setValue
                // calls checkMutable and would throw once the flag is set.
                if (!isImmutable()) {
                    for (int i2 = 0; i2 < arraySize(); i2++) {
                        Map.Entry entryAt = entryAt(i2);
                        if (((FieldTable.FieldKey) entryAt.getKey()).isRepeated()) {
                            entryAt.setValue(Collections.unmodifiableList((List) entryAt.getValue()));
                        }
                    }
                    for (Map.Entry entry : (Iterable<Map.Entry>) overflowEntries()) {
                        if (((FieldTable.FieldKey) entry.getKey()).isRepeated()) {
                            entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                        }
                    }
                }
                super.makeImmutable();
            }

            @Override // java.util.AbstractMap, java.util.Map
            public Object put(Object obj, Object obj2) {
                // Keys must be FieldTable.FieldKey; anything else fails the cast.
                return putEntry((FieldTable.FieldKey) obj, obj2);
            }
        };
    }

    /**
     * Shared empty Iterable and Iterator, used by overflowEntries when there is no overflow.
     */
    public static abstract class EmptyIterable {
        public static final Iterable EMPTY_ITERABLE = new Iterable() {
            @Override // java.lang.Iterable
            public Iterator iterator() {
                return emptyIterator();
            }
        };
        public static final Iterator EMPTY_ITERATOR = new Iterator() {
            @Override // java.util.Iterator
            public boolean hasNext() {
                return false;
            }

            @Override // java.util.Iterator
            public Object next() {
                throw new NoSuchElementException();
            }

            @Override // java.util.Iterator
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };

        public static Iterable emptyIterable() {
            return EMPTY_ITERABLE;
        }

        public static Iterator emptyIterator() {
            return EMPTY_ITERATOR;
        }
    }

    @Override
    public void clear() {
        checkMutable();
        // Only non-empty collections are cleared, so the shared empty defaults are never touched.
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public boolean containsKey(Object obj) {
        // Keys must be Comparable; the array is searched first, then the overflow.
        Comparable comparable = (Comparable) obj;
        return binarySearch(comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    @Override
    public Set entrySet() {
        if (this.arrayEntries == null) {
            this.arrayEntries = new EntrySet();
        }
        return this.arrayEntries;
    }

    @Override
    public Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int iBinarySearch = binarySearch(comparable);
        // A non-negative search result is an array hit; otherwise the key can only be in overflow.
        return iBinarySearch >= 0 ? ((Entry) this.entryList.get(iBinarySearch)).getValue() : this.overflow.get(comparable);
    }

    public class EntryIterator implements Iterator {
        /**
         * Lets remove run once per call to next.
         */
        public boolean nextCalled;
        public Iterator overflowIterator;
        public int index = -1;

        public EntryIterator() {
        }

        /**
         * Created on first need, that is once hasNext or next looks past the array part.
         */
        public final Iterator getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = overflow.entrySet().iterator();
            }
            return this.overflowIterator;
        }

        @Override // java.util.Iterator
        public Map.Entry next() {
            this.nextCalled = true;
            int i = this.index + 1;
            this.index = i;
            // The index keeps counting past the array; positions beyond its size are served by the
            // overflow iterator in TreeMap order.
            return i < entryList.size() ? (Map.Entry) entryList.get(this.index) : (Map.Entry) getOverflowIterator().next();
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            // True while array entries remain, then defers to the overflow iterator.
            return (this.index + 1 < entryList.size()) || getOverflowIterator().hasNext();
        }

        @Override // java.util.Iterator
        public void remove() {
            if (!this.nextCalled) {
                throw new IllegalStateException("remove() was called before next()");
            }
            this.nextCalled = false;
            checkMutable();
            // Removing from the array shifts later entries left and may pull the first overflow
            // entry into the last slot, so the index steps back one and the next call returns the
            // entry now in the freed position; e.g. with array [a, b, c], overflow {d} and b just
            // returned, removal gives [a, c, d] and next returns c.
            if (this.index < entryList.size()) {
                int i = this.index;
                this.index = i - 1;
                removeAt(i);
            } else {
                getOverflowIterator().remove();
            }
        }
    }

    public class EntrySet extends AbstractSet {
        public EntrySet() {
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
        public boolean add(Object obj) {
            // Adds only when that exact key and value pair is absent; a present key with a
            // different value has its value replaced and true is returned.
            return addEntry((Map.Entry) obj);
        }

        public boolean addEntry(Map.Entry entry) {
            if (contains(entry)) {
                return false;
            }
            SmallSortedMap.this.putEntry((Comparable) entry.getKey(), entry.getValue());
            return true;
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
        public void clear() {
            SmallSortedMap.this.clear();
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
        public boolean contains(Object obj) {
            // Membership means the map's value for the entry's key equals the entry's value.
            Map.Entry entry = (Map.Entry) obj;
            Object obj2 = SmallSortedMap.this.get(entry.getKey());
            Object value = entry.getValue();
            return obj2 == value || (obj2 != null && obj2.equals(value));
        }

        @Override // java.util.AbstractSet, java.util.Collection, java.lang.Iterable, java.util.Set
        public Iterator iterator() {
            return new EntryIterator();
        }

        @Override // java.util.AbstractSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
        public boolean remove(Object obj) {
            // Removes the key only if its current value matches the entry's value.
            Map.Entry entry = (Map.Entry) obj;
            if (!contains(entry)) {
                return false;
            }
            SmallSortedMap.this.remove(entry.getKey());
            return true;
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
        public int size() {
            return SmallSortedMap.this.size();
        }
    }

    /**
     * Array element pairing a Comparable key with a mutable value; ordered by key and equal to any
     * Map.Entry with equal key and value.
     */
    public class Entry implements Comparable, Map.Entry {
        public final Comparable key;
        public Object value;

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (obj != this) {
                return (obj instanceof Map.Entry) && objectsEqual(this.key, ((Map.Entry) obj).getKey()) && objectsEqual(this.value, ((Map.Entry) obj).getValue());
            }
            return true;
        }

        @Override // java.util.Map.Entry
        public Comparable getKey() {
            return this.key;
        }

        @Override // java.util.Map.Entry
        public Object getValue() {
            return this.value;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Key hash XOR value hash, with null counting as 0, as Map.Entry requires.
            Comparable comparable = this.key;
            int iHashCode = comparable == null ? 0 : comparable.hashCode();
            Object obj = this.value;
            return iHashCode ^ (obj != null ? obj.hashCode() : 0);
        }

        @Override // java.util.Map.Entry
        public Object setValue(Object obj) {
            // Value changes go through the owning map's mutability check, so a frozen map rejects
            // them.
            SmallSortedMap.this.checkMutable();
            Object obj2 = this.value;
            this.value = obj;
            return obj2;
        }

        public String toString() {
            String strValueOf = String.valueOf(this.key);
            String strValueOf2 = String.valueOf(this.value);
            // Capacity is the exact length of key, "=" and value.
            StringBuilder sb = new StringBuilder(strValueOf.length() + 1 + strValueOf2.length());
            sb.append(strValueOf);
            sb.append("=");
            sb.append(strValueOf2);
            return sb.toString();
        }

        public Entry(Map.Entry entry) {
            this((Comparable) entry.getKey(), entry.getValue());
        }

        public final boolean objectsEqual(Object obj, Object obj2) {
            return obj == null ? obj2 == null : obj.equals(obj2);
        }

        public Entry(Comparable comparable, Object obj) {
            this.key = comparable;
            this.value = obj;
        }

        /**
         * Compares keys only, so entries with equal keys but different values compare as 0.
         */
        public int compareTo(Entry entry) {
            return getKey().compareTo(entry.getKey());
        }

        @Override // java.lang.Comparable
        public int compareTo(Object obj) {
            return compareTo((Entry) obj);
        }
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    // Returns the index of the key in the array, or -(insertion point + 1) when it is absent.
    public final int binarySearch(Comparable comparable) {
        // The last element is compared first so keys arriving in ascending order are placed
        // without a full search; e.g. with keys [10, 20, 30], 40 returns -(2 + 2) = -4, insertion
        // point 3, while 15 ends the loop with i = 1 and returns -2, insertion point 1.
        int size = this.entryList.size() - 1;
        if (size >= 0) {
            int iCompareTo = comparable.compareTo(((Entry) this.entryList.get(size)).getKey());
            if (iCompareTo > 0) {
                return -(size + 2);
            }
            if (iCompareTo == 0) {
                return size;
            }
        }
        int i = 0;
        while (i <= size) {
            int i2 = (i + size) / 2;
            int iCompareTo2 = comparable.compareTo(((Entry) this.entryList.get(i2)).getKey());
            if (iCompareTo2 < 0) {
                size = i2 - 1;
            } else {
                if (iCompareTo2 <= 0) {
                    return i2;
                }
                i = i2 + 1;
            }
        }
        return -(i + 1);
    }

    public final void ensureArrayList() {
        checkMutable();
        // Only the shared empty default is replaced; an ArrayList already in place, even an empty
        // one, is kept.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.maxArraySize);
        }
    }

    public Map.Entry entryAt(int i) {
        return (Map.Entry) this.entryList.get(i);
    }

    public Iterable overflowEntries() {
        // Returns the shared empty iterable when there is no overflow.
        return this.overflow.isEmpty() ? EmptyIterable.emptyIterable() : this.overflow.entrySet();
    }

    public final SortedMap ensureOverflowMap() {
        checkMutable();
        // A TreeMap keeps overflow keys sorted, which removeAt relies on to refill the array with
        // the smallest one.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            this.overflow = new TreeMap();
        }
        return (SortedMap) this.overflow;
    }

    public boolean isImmutable() {
        return this.immutable;
    }

    public void makeImmutable() {
        if (!this.immutable) {
            // An empty overflow becomes the shared empty map; the entry list stays as is, and
            // writes through the map's own methods are refused by checkMutable.
            this.overflow = this.overflow.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(this.overflow);
            this.immutable = true;
        }
    }

    public Object putEntry(Comparable comparable, Object obj) {
        checkMutable();
        int iBinarySearch = binarySearch(comparable);
        if (iBinarySearch >= 0) {
            // Existing array key: the value is replaced in place and the old value returned.
            return ((Entry) this.entryList.get(iBinarySearch)).setValue(obj);
        }
        ensureArrayList();
        int i = -(iBinarySearch + 1);
        // An insertion point at or past capacity means the key is larger than every array key, so
        // it belongs in overflow, where put also replaces any existing value.
        if (i >= this.maxArraySize) {
            return ensureOverflowMap().put(comparable, obj);
        }
        // A full array moves its last entry to the overflow map.
        if (this.entryList.size() == this.maxArraySize) {
            Entry entry = (Entry) this.entryList.remove(this.maxArraySize - 1);
            ensureOverflowMap().put(entry.getKey(), entry.getValue());
        }
        // Example with capacity 2 and keys [1, 3]: putting 2 has insertion point 1, so 3 moves to
        // overflow and the array becomes [1, 2]; null is returned because the key was absent.
        this.entryList.add(i, new Entry(comparable, obj));
        return null;
    }

    /**
     * Removes the array entry at i, then refills the array's last slot with the smallest overflow
     * entry, if any, so the array stays full while overflow is non-empty.
     */
    public final Object removeAt(int i) {
        checkMutable();
        Object value = ((Entry) this.entryList.remove(i)).getValue();
        if (!this.overflow.isEmpty()) {
            Iterator it = ensureOverflowMap().entrySet().iterator();
            this.entryList.add(new Entry((Map.Entry) it.next()));
            it.remove();
        }
        return value;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public Object remove(Object obj) {
        checkMutable();
        int iBinarySearch = binarySearch((Comparable) obj);
        if (iBinarySearch >= 0) {
            return removeAt(iBinarySearch);
        }
        // Misses in the array fall back to overflow; an empty overflow returns null without being
        // touched.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(obj);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public int size() {
        // Total entries across array and overflow.
        return this.entryList.size() + this.overflow.size();
    }

    public int arraySize() {
        return this.entryList.size();
    }
}
