/*
 * Reads and writes values directly on an Android Parcel, with keyed fields. startField writes a
 * size placeholder and the key, and finishField later fills in the size. skipToField follows the
 * stored sizes from one header to the next until it finds a key. Nested helpers share the parcel
 * and the caches but have their own bounds.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

public class ParcelHelper extends ParcelWriter {
    public final Parcel parcel;
    public final SparseIntArray offsets = new SparseIntArray();

    public final int startPos;
    public final int endPos;
    public final String prefix;

    public int markerPos = -1;
    public int readPos;
    public int currentKey = -1;

    public ParcelHelper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelParams(),
                new ParcelParams(), new ParcelParams());
    }

    public ParcelHelper(Parcel parcel, int startPos, int endPos, String prefix,
                        ParcelParams readCache, ParcelParams writeCache, ParcelParams classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPos = startPos;
        this.endPos = endPos;
        this.readPos = startPos;
        this.prefix = prefix;
    }

    @Override
    public void writeInt(int v) {
        parcel.writeInt(v);
    }

    @Override
    public void writeBoolean(boolean v) {
        // Stores a boolean as a full int, and readBoolean treats any non-zero int as true.
        parcel.writeInt(v ? 0x00000001 : 0x00000000);
    }

    @Override
    public void writeBytes(byte[] b) {
        // The length prefix comes first and -1 marks null, so readBytes can return null without
        // reading further.
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void finishField() {
        // Nothing is filled before the first startField. A header at 100 with the parcel now at
        // 140 stores 40, which covers both header and data.
        if (markerPos >= 0) {
            int pos = offsets.get(markerPos);
            int cur = parcel.dataPosition();
            parcel.setDataPosition(pos);
            parcel.writeInt(cur - pos);
            parcel.setDataPosition(cur);
        }
    }

    @Override
    public ParcelWriter createNested() {
        // The nested end is this helper's end until reading has moved, and the current read
        // position after that.
        return new ParcelHelper(parcel, parcel.dataPosition(),
                readPos == startPos ? endPos : readPos, prefix + "  ",
                readCache, writeCache, classCache);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public boolean skipToField(int inKey) {
        while (readPos < endPos) {
            if (currentKey == inKey) {
                return true;
            }

            // Keys compare as decimal strings, so 10 sorts before 9, and the search stops once the
            // current key passes the wanted one.
            if (String.valueOf(currentKey).compareTo(String.valueOf(inKey)) > 0) {
                return false;
            }

            // Get to the next field
            parcel.setDataPosition(readPos);
            // After the header is read, the parcel sits at the field's data, so the next read
            // returns its value.
            int size = parcel.readInt();
            currentKey = parcel.readInt();
            readPos += size;
        }
        // End of the nested structure reached
        return currentKey == inKey;
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public byte[] readBytes() {
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public Parcelable readParcelable() {
        return parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void startField(int key) {
        finishField();
        markerPos = key;
        // A repeated key overwrites the earlier header position.
        offsets.put(key, parcel.dataPosition());
        writeInt(0);
        writeInt(key);
    }
}
