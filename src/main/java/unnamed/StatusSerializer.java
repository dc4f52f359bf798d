/*
 * Packs the button settings of a RemoteRevAllButton into a fixed eight-byte array, one byte per
 * setting: C1 short press, long press, left rocker, right rocker, then the same four for C2.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusSerializer implements Encoder {
    @Override
    @NotNull
    public byte[] encode(@Nullable Object obj) {
        // A non-null argument of any other type throws ClassCastException here.
        return this.encodeStatus((RemoteRevAllButton)obj);
    }

    @NotNull
    public byte[] encodeStatus(@Nullable RemoteRevAllButton obj) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // A null object skips every put, so the result is eight zero bytes; likewise a null
        // setting writes 0 in its slot, which keeps every later byte at its position.
        if (obj != null) {
            buffer.put(obj.getC1ShortPress() != null ? obj.getC1ShortPress().getValue() : 0);
            buffer.put(obj.getC1LongPress() != null ? obj.getC1LongPress().getValue() : 0);
            buffer.put(obj.getC1LeftRocker() != null ? obj.getC1LeftRocker().getValue() : 0);
            buffer.put(obj.getC1RightRocker() != null ? obj.getC1RightRocker().getValue() : 0);
            buffer.put(obj.getC2ShortPress() != null ? obj.getC2ShortPress().getValue() : 0);
            buffer.put(obj.getC2LongPress() != null ? obj.getC2LongPress().getValue() : 0);
            buffer.put(obj.getC2LeftRocker() != null ? obj.getC2LeftRocker().getValue() : 0);
            buffer.put(obj.getC2RightRocker() != null ? obj.getC2RightRocker().getValue() : 0);
        }

        return buffer.array();
    }
}
