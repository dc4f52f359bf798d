/*
 * Adapts the untyped set operations contains and remove to entry-typed hooks. Arguments that are
 * not a Map.Entry give false, and entries are cast and passed to the subclass's matchesEntry or
 * removeEntry.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractEntrySet extends BaseMutableSet {

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Map.Entry) {
            return containsEntry((Map.Entry) element);
        }
        return false;
    }

    public final boolean containsEntry(Map.Entry element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return matchesEntry(element);
    }

    public abstract boolean matchesEntry(Map.Entry entry);

    public abstract boolean removeEntry(Map.Entry entry);

    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof Map.Entry)) {
            return false;
        }
        return removeEntry((Map.Entry) element);
    }
}
