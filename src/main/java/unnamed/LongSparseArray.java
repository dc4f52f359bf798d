/*
 * Maps long keys to objects using two parallel arrays kept sorted by key and searched by binary
 * search. Deletion only marks a slot with the DELETED sentinel and sets mGarbage. gc compacts the
 * live entries later, running lazily before index-based access, size and indexOfKey, or in put
 * when the arrays are full. put reuses a deleted slot at the insertion point; otherwise it shifts
 * entries right and grows the arrays when needed.
 */
package unnamed;

public class LongSparseArray implements Cloneable {

    /**
     * Sentinel compared by identity; a slot holding it counts as absent.
     */
    public static final Object DELETED = new Object();
    public boolean mGarbage = false;
    /**
     * Only the first mSize entries are meaningful, and the keys there are strictly ascending.
     */
    public long[] mKeys;
    public Object[] mValues;
    public int mSize;

    public LongSparseArray() {
        this(10);
    }

    public LongSparseArray(int initialCapacity) {
        if (initialCapacity == 0) {
            mKeys = ArrayUtils.EMPTY_LONGS;
            mValues = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealObjectArraySize(initialCapacity);
            mKeys = new long[initialCapacity];
            mValues = new Object[initialCapacity];
        }
    }

    /**
     * Keys are left in place; only the values are nulled so they can be collected.
     */
    public void clear() {
        int n = mSize;
        Object[] values = mValues;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        mSize = 0;
        mGarbage = false;
    }

    @Override
    public LongSparseArray clone() {
        LongSparseArray clone = null;
        try {
            clone = (LongSparseArray) super.clone();
            // The arrays are copied so inserts and deletes on the clone don't affect this array;
            // the value objects themselves are shared.
            clone.mKeys = mKeys.clone();
            clone.mValues = mValues.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public final void gc() {
        int n = mSize;
        int o = 0;
        long[] keys = mKeys;
        Object[] values = mValues;

        // o is the next write position, and each live entry slides down to it. For example, values
        // [A, DELETED, B] with size 3 become [A, B, null] with size 2.
        for (int i = 0; i < n; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        mGarbage = false;
        mSize = o;
    }

    public Object get(long key) {
        return getOrDefault(key, null);
    }

    public Object getOrDefault(long key, Object valueIfKeyNotFound) {
        // Searches without running gc first, so a deleted key still found in place returns the
        // default.
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);
        if (index < 0 || mValues[index] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return mValues[index];
        }
    }

    public int indexOfKey(long key) {
        if (mGarbage) {
            gc();
        }
        return ArrayUtils.binarySearchLongs(mKeys, mSize, key);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public long keyAt(int index) {
        if (mGarbage) {
            gc();
        }

        return mKeys[index];
    }

    public void put(long key, Object value) {
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);
        if (index >= 0) {
            mValues[index] = value;
        } else {
            // A negative search result is the bitwise complement of the insertion point; for
            // example, -3 becomes 2.
            index = ~index;

            // If the slot where the key belongs holds a deleted entry, it is reused with no
            // shifting and no change to mSize.
            if (index < mSize && mValues[index] == DELETED) {
                mKeys[index] = key;
                mValues[index] = value;
                return;
            }

            // Compacts only when the arrays are full, since removing deleted entries may free room
            // and avoid growing them.
            if (mGarbage && mSize >= mKeys.length) {
                gc();

                // Search again because indices may have changed.
                index = ~ArrayUtils.binarySearchLongs(mKeys, mSize, key);
            }

            if (mSize >= mKeys.length) {
                int n = ArrayUtils.idealObjectArraySize(mSize + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            // Shifts the tail right by one to open the slot at index. For example, inserting key 5
            // into [2, 7, 9] moves 7 and 9 to give [2, 5, 7, 9].
            if (mSize - index != 0) {
                System.arraycopy(mKeys, index, mKeys, index + 1, mSize - index);
                System.arraycopy(mValues, index, mValues, index + 1, mSize - index);
            }

            mKeys[index] = key;
            mValues[index] = value;
            mSize++;
        }
    }

    /**
     * Deleting an absent or already deleted key is a no-op; mGarbage is set only when a live entry
     * is marked.
     */
    public void delete(long key) {
        int index = ArrayUtils.binarySearchLongs(mKeys, mSize, key);
        if (index >= 0) {
            if (mValues[index] != DELETED) {
                mValues[index] = DELETED;
                mGarbage = true;
            }
        }
    }

    /**
     * The index refers to the current layout, since no gc runs here, unlike in keyAt and valueAt.
     */
    public void removeAt(int index) {
        if (mValues[index] != DELETED) {
            mValues[index] = DELETED;
            mGarbage = true;
        }

    }

    public int size() {
        if (mGarbage) {
            gc();
        }

        return mSize;
    }

    public Object valueAt(int index) {
        if (mGarbage) {
            gc();
        }

        return mValues[index];
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A value that is this array itself prints as a placeholder, which avoids endless
            // recursion through toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
