/*
 * Static helpers over arrays: shared zero-length arrays, binary search over a sorted prefix,
 * equality that tolerates null, and capacity sizing that rounds up to a power of two minus twelve
 * bytes.
 */
package unnamed;

public abstract class ArrayUtils {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * Searches only list[0..end), which must be sorted ascending, and returns the match's index or
     * ~insertionPoint. For example, {1,3,5} with end 3 and value 4 returns ~2, which is -3.
     */
    public static int binarySearchInts(int[] list, int end, int value) {
        int mid;
        int i = 0;
        int j = end - 1;
        while (i <= j) {
            mid = (i + j) >>> 1;
            int compare = list[mid];
            if (compare < value) {
                i = mid + 1;
            } else if (compare <= value) {
                return mid;
            } else {
                j = mid - 1;
            }
        }
        return ~i;
    }

    public static int binarySearchLongs(long[] list, int end, long value) {
        int mid;
        int i = 0;
        int j = end - 1;
        while (i <= j) {
            mid = (i + j) >>> 1;
            long compare = list[mid];
            if (compare < value) {
                i = mid + 1;
            } else if (compare <= value) {
                return mid;
            } else {
                j = mid - 1;
            }
        }
        return ~i;
    }

    public static boolean equalObjects(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Returns the first 2^i - 12 (i from 4) that is not below size, so 21 gives 52. A size above
     * every candidate comes back unchanged. The int and object variants scale by 4 and 8 and then
     * divide back.
     */
    public static int idealByteArraySize(int size) {
        for (int i = 4; i < 32; i++) {
            int result = (1 << i) - 12;
            if (size <= result) {
                return result;
            }
        }
        return size;
    }

    public static int idealIntArraySize(int size) {
        return idealByteArraySize(size * 4) / 4;
    }

    public static int idealObjectArraySize(int size) {
        return idealByteArraySize(size * 8) / 8;
    }
}
