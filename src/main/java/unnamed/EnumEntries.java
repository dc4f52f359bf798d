/*
 * Read-only list over an array of enum constants that finds entries by ordinal instead of
 * scanning. Lookups assume that the entry at index i has ordinal i: an element counts as present
 * only if the array slot at its ordinal holds that very constant. Java serialization writes an
 * EnumEntriesProxy in place of this object.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class EnumEntries extends AbstractListBase implements EnumEntryList, Serializable {

    public final Enum[] entries;

    public EnumEntries(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = (Enum[]) entries;
    }

    /**
     * Called by Java serialization to substitute the proxy for this list.
     */
    private final Object writeReplace() {
        return new EnumEntriesProxy(this.entries);
    }

    @Override
    public final boolean contains(Object element) {
        // Elements that are not enums, null included, are never contained.
        if (!(element instanceof Enum)) {
            return false;
        } else {
            return this.containsEntry((Enum) element);
        }
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            return this.indexOfEntry((Enum) element);
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            return this.lastIndexOfEntry((Enum) element);
        }
    }

    public boolean containsEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // getOrNull gives null for an out-of-range ordinal, so a constant with a larger ordinal
        // yields false instead of throwing.
        return (Enum) ArraysKt2.getOrNull(this.entries, element.ordinal()) == element;
    }

    @Override
    public Enum get(int index) {
        AbstractListBase.Companion.checkElementIndex(index, this.entries.length);
        return this.entries[index];
    }

    /**
     * For entries [A, B, C], B has ordinal 1 and entries[1] is B, so 1 is returned; a constant of
     * another enum type at ordinal 1 gives -1.
     */
    public int indexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinalIndex = element.ordinal();
        int result = -1;
        if ((Enum) ArraysKt2.getOrNull(this.entries, ordinalIndex) == element) {
            result = ordinalIndex;
        }
        return result;
    }

    /**
     * Only the ordinal slot is ever checked, so the result always equals indexOf.
     */
    public int lastIndexOfEntry(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.indexOf(element);
    }
}
