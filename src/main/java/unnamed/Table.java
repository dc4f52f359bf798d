package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads a flatbuffer-style table. position is the table start, and the vtable sits at position
 * minus the signed int stored there.
 */
abstract public class Table {
    public int position;
    public Utf8 utf8 = Utf8.getInstance();
    public ByteBuffer byteBuffer;
    public int vtableStart;
    public int vtableLength;

    /**
     * Lookup a field in the vtable.
     *
     * @param vtableOffset An offset into the vtable within the buffer.
     * @return Returns an offset into the object, or `0` if the field is not
     *         present.
     */
    public int offset(int vtableOffset) {
        // vtableLength is in bytes, and a field whose slot lies past it reads as absent (0).
        return vtableOffset < vtableLength ? byteBuffer.getShort(vtableStart + vtableOffset) : 0;
    }

    /**
     * Resolve the relative offset stored at "offset".
     * @return The position the relative offset stored at "offset" points to
     */
    public int indirect(int offset) {
        // The stored int is relative to its own location. Example: 8 stored at 40 points to 48.
        return offset + byteBuffer.getInt(offset);
    }

    /**
     * Point this table at the given position of the buffer and read its vtable.
     *
     * @param offset An `int` index into the {@link ByteBuffer} containing the Table.
     * @param byteBuffer The {@link ByteBuffer} holding the table, or null to reset.
     */
    public void init(int offset, ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
        if (byteBuffer != null) {
            position = offset;
            // Example: position 100 holding 12 gives a vtable at 88, whose first short is its
            // length.
            vtableStart = position - byteBuffer.getInt(position);
            vtableLength = byteBuffer.getShort(vtableStart);
        } else {
            position = 0;
            vtableStart = 0;
            vtableLength = 0;
        }
    }

    // Start of the vector data referenced by the field at "offset", past its length prefix
    public int vector(int offset) {
        // offset is a field offset relative to position. Example: position 40, field 8, int 20
        // there → length at 68, data at 72.
        offset += position;
        offset += byteBuffer.getInt(offset);
        return offset + 4;
    }

    // Number of elements of the vector referenced by the field at "offset"
    public int vectorLength(int offset) {
        offset += position;
        offset += byteBuffer.getInt(offset);
        return byteBuffer.getInt(offset);
    }
}
