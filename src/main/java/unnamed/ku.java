/*
 * Adapter for pooled byte arrays, tagged "ByteArrayPool": element size one, size equals array
 * length, and new arrays are allocated on demand.
 */
package unnamed;

public final class ku implements eg {

    @Override
    public int a() {
        return 1;
    }

    @Override
    public int b(Object value) {
        // The cast throws ClassCastException for a non-byte[] value, and c throws
        // NullPointerException for null.
        return c((byte[]) value);
    }

    /**
     * Returns the length of the given byte array.
     */
    public int c(byte[] value) {
        return value.length;
    }

    @Override
    public byte[] newArray(int size) {
        return new byte[size];
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }
}
