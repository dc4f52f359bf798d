/*
 * Keeps a list of strings whose elements may be stored as String, ByteString or byte[], converting
 * between them on read and caching conversions in place. get decodes bytes to a String and writes
 * it back only when the bytes are valid UTF-8, while getByteString encodes and writes back. Writes
 * through add, set and insertString take only Strings, and addByteString stores bytes directly.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class LazyStringArrayList extends AbstractList implements RandomAccess, LazyStringList {

    /**
     * A shared read-only view over an empty instance, built in the static block.
     */
    public static final LazyStringList EMPTY;
    public final List list;

    public LazyStringArrayList() {
        list = new ArrayList();
    }

    public LazyStringArrayList(LazyStringList from) {
        list = new ArrayList(from.size());
        addAll(from);
    }

    /**
     * Turns any stored element into a String; anything that is neither String nor ByteString is
     * cast to byte[], so another type fails with ClassCastException.
     */
    public static String asUtf8String(Object o) {

        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            return ((ByteString) o).toStringUtf8();
        } else {
            return Utf8Bytes.toStringUtf8((byte[]) o);
        }
    }

    public static ByteString toByteString(Object o) {

        if (o instanceof ByteString) {
            return (ByteString) o;
        } else if (o instanceof String) {
            return ByteString.copyFromUtf8((String) o);
        } else {
            return ByteString.copyFrom((byte[]) o);
        }
    }

    @Override
    public void add(int pos, Object o) {

        insertString(pos, (String) o);
    }

    @Override
    public boolean addAll(int index, Collection c) {
        // Elements from another LazyStringList are copied raw through its unmodifiable view, so
        // stored ByteStrings stay undecoded until read here.
        if (c instanceof LazyStringList) {
            c = ((LazyStringList) c).getUnmodifiableView();
        }
        boolean ret = list.addAll(index, c);
        // modCount counts structural changes so iterators can detect them; set leaves it alone
        // because the size does not change.
        modCount++;
        return ret;
    }

    @Override
    public boolean addAll(Collection c) {
        return addAll(size(), c);
    }

    @Override
    public void addByteString(ByteString e) {

        list.add(e);
        modCount++;
    }

    @Override
    public void clear() {

        list.clear();
        modCount++;
    }

    @Override
    public List getUnmodifiableView() {
        return Collections.unmodifiableList(list);
    }

    @Override
    public ByteString getByteString(int index) {
        Object o = list.get(index);
        ByteString b = toByteString(o);
        // Writes back only when conversion made a new object; for example, a stored String "ab" is
        // replaced by its ByteString here, and a later get turns it back into a String.
        if (b != o) {
            list.set(index, b);
        }
        return b;
    }

    @Override
    public String get(int index) {
        Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        }
        // Decoded strings replace their source only when the bytes are valid UTF-8.
        if (o instanceof ByteString) {
            ByteString bs = (ByteString) o;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                list.set(index, s);
            }
            return s;
        }
        // Any other element must be a byte[]; if those bytes are not valid UTF-8 they stay stored
        // and are decoded again on every call.
        byte[] bytes = (byte[]) o;
        String s = Utf8Bytes.toStringUtf8(bytes);
        if (Utf8Bytes.isValidUtf8(bytes)) {
            list.set(index, s);
        }
        return s;
    }

    public void insertString(int index, String element) {

        list.add(index, element);
        modCount++;
    }

    @Override
    public LazyStringList getReadOnlyView() {
        return new ReadOnlyLazyStringList(this);
    }

    @Override
    public String remove(int index) {

        // The removed element is decoded for the return value but not cached, since it has left
        // the list.
        Object o = list.remove(index);
        modCount++;
        return asUtf8String(o);
    }

    public String setAndReturn(int index, String element) {

        Object o = list.set(index, element);
        return asUtf8String(o);
    }

    @Override
    public Object set(int i, Object o) {
        return setAndReturn(i, (String) o);
    }

    @Override
    public int size() {
        return list.size();
    }

    static {
        LazyStringList unmodifiableList = new LazyStringArrayList().getReadOnlyView();
        EMPTY = unmodifiableList;
    }
}
