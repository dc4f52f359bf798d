/*
 * A growable list of primitive booleans, backed by an array plus a separate size count, in which
 * only the first size slots hold live values. Boxed List calls such as add, get and set unbox
 * their arguments and delegate to the primitive methods. Those methods call ensureMutable and,
 * where needed, checkIndex before touching the array. Structural changes bump modCount and
 * setPrimitive does not. The shared EMPTY instance is made immutable in a static initializer.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class BooleanArrayList extends ArrayListBase implements CollectionUtils.MutableList, RandomAccess, PrimitiveCollection {

    /**
     * Zero-capacity instance returned by emptyList, so every caller gets this same object.
     */
    public static final BooleanArrayList EMPTY = new BooleanArrayList(new boolean[0], 0);

    static {
        EMPTY.makeImmutable();
    }

    /**
     * Its length is the capacity, which may exceed size, and values past size are ignored by every
     * reader below.
     */
    public boolean[] elements;
    public int size;

    public BooleanArrayList(boolean[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    public static BooleanArrayList emptyList() {
        return EMPTY;
    }

    @Override
    public boolean contains(Object value) {
        return indexOf(value) != -1;
    }

    @Override
    public CollectionUtils.MutableList mutableCopyWithCapacity(int capacity) {
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        // Arrays.copyOf pads with false, and the check above stops it from truncating, so all live
        // values survive: size 3 with capacity 10 gives a 10-slot array holding 3 live entries.
        return new BooleanArrayList(Arrays.copyOf(elements, capacity), size);
    }

    @Override
    public void add(int index, Object element) {
        insertBoxed(index, (Boolean) element);
    }

    @Override
    public boolean add(Object element) {
        return appendBoxed((Boolean) element);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Lists that are not BooleanArrayLists fall back to the base class comparison, so only two
        // BooleanArrayLists take the primitive loop.
        if (!(o instanceof BooleanArrayList)) {
            return super.equals(o);
        }
        BooleanArrayList other = (BooleanArrayList) o;
        if (size != other.size) {
            return false;
        }

        final boolean[] arr = other.elements;
        // Compares only the first size slots, so stale values beyond size in either array never
        // affect equality.
        for (int i = 0; i < size; i++) {
            if (elements[i] != arr[i]) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            // Uses the same multiply-by-31 fold as List.hashCode, with each element hashed by
            // CollectionUtils.hashBoolean.
            result = (31 * result) + CollectionUtils.hashBoolean(elements[i]);
        }
        return result;
    }

    @Override
    public int indexOf(Object o) {
        // Null or non-Boolean values never match, so contains returns false for them.
        if (!(o instanceof Boolean)) {
            return -1;
        }

        final boolean value = (Boolean) o;
        final int n = size();
        for (int i = 0; i < n; i++) {
            if (elements[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Boolean get(int index) {
        return getPrimitive(index);
    }

    public boolean getPrimitive(int i) {
        checkIndex(i);
        return elements[i];
    }

    public void insertBoxed(int index, Boolean element) {
        // Unboxing a null element throws NullPointerException before the list is touched.
        insertPrimitive(index, (boolean) element);
    }

    public boolean appendBoxed(Boolean element) {
        appendPrimitive(element);
        return true;
    }

    public final void insertPrimitive(int index, boolean element) {
        ensureMutable();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        // With a spare slot, the tail shifts right in place; otherwise a larger array is built
        // with a gap left at index.
        if (size < elements.length) {
            // Shift everything over to make room
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // Resize to 1.5x the size
            int length = (size * 3) / 2 + 1;
            // Worked growth: size 4 gives a length of 4*3/2+1 = 7, and size 0 gives 1, so even a
            // zero-length array can grow.
            boolean[] newArray = new boolean[length];

            // Copy the elements before insertion point
            System.arraycopy(elements, 0, newArray, 0, index);

            // Copy the elements after insertion point
            System.arraycopy(elements, index, newArray, index + 1, size - index);

            elements = newArray;
        }

        // Written only after the shift or copy, so the gap at index receives the new value.
        elements[index] = element;
        size++;
        modCount++;
    }

    public void appendPrimitive(boolean element) {
        ensureMutable();
        // Uses the same growth rule as insertPrimitive, so the first append to a zero-length array
        // allocates a single slot.
        if (size == elements.length) {
            // Resize to 1.5x the size
            boolean[] newArray = new boolean[((size * 3) / 2) + 1];
            System.arraycopy(elements, 0, newArray, 0, size);
            elements = newArray;
        }
        elements[size++] = element;
        modCount++;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Example: with size 5, removeRange(1, 3) moves elements 3 and 4 down to slots 1 and 2 and
        // leaves size 3.
        System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public Boolean remove(int index) {
        ensureMutable();
        checkIndex(index);
        boolean value = elements[index];
        // Removing the last element needs no shift, and its old value simply falls outside the
        // live range.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    @Override
    public Object set(int index, Object element) {
        return setBoxed(index, (Boolean) element);
    }

    public Boolean setBoxed(int index, Boolean element) {
        return setPrimitive(index, (boolean) element);
    }

    public boolean setPrimitive(int index, boolean element) {
        ensureMutable();
        checkIndex(index);
        // Returns the old value, and modCount stays unchanged because the size does not change.
        boolean previousValue = elements[index];
        elements[index] = element;
        return previousValue;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean addAll(Collection collection) {
        ensureMutable();
        CollectionUtils.checkNotNull(collection);

        // Other collection types go through the base class, and only a BooleanArrayList source
        // takes the bulk arraycopy path.
        if (!(collection instanceof BooleanArrayList)) {
            return super.addAll(collection);
        }

        BooleanArrayList list = (BooleanArrayList) collection;
        // An empty source changes nothing, so the method returns false without bumping modCount.
        if (list.size == 0) {
            return false;
        }

        // Headroom before int overflow: at size Integer.MAX_VALUE - 2, a 3-element source is
        // refused.
        int overflow = Integer.MAX_VALUE - size;
        if (overflow < list.size) {
            // The combined size would not fit into an int
            throw new OutOfMemoryError();
        }

        int newSize = size + list.size;
        // Grows to exactly newSize rather than 1.5x, so the next single append will grow the array
        // again.
        if (newSize > elements.length) {
            elements = Arrays.copyOf(elements, newSize);
        }
        System.arraycopy(list.elements, 0, elements, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    /**
     * Valid indices are 0 to size-1, while insertPrimitive checks its own range because index ==
     * size is a valid insertion point.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }
}
