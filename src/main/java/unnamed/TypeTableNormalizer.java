/*
 * Wraps the type list of a tu4, rewriting part of it when v() is true, and serves types by index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TypeTableNormalizer {
    public final List types;

    public TypeTableNormalizer(tu4 typeTable) {
        Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        List originalTypes = typeTable.u();
        // Example: with r() equal to 2 and four types, the types at indexes 2 and 3 are rebuilt
        // with B(true) and those at 0 and 1 are kept. When v() is false, the list from u() is used
        // as is.
        if (typeTable.v()) {
            // Every type from the given index onward is rebuilt with the boolean flag set
            int firstIndex = typeTable.r();
            Iterable typeList = typeTable.u();
            ArrayList normalized = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(typeList, 10));
            int index = 0;
            for (Object item : typeList) {
                qu4 type = (qu4) item;
                if (index >= firstIndex) {
                    type = type.toBuilder().B(true).build();
                }
                normalized.add(type);
                index++;
            }
            originalTypes = normalized;
        }
        this.types = originalTypes;
    }

    public final qu4 getType(int index) {
        return (qu4) this.types.get(index);
    }
}
