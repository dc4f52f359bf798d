/*
 * Returns how many parameters an Invocable has; a null receiver fails the not-null check first.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class CollectionSizeKt {
    public static final int getSize(Invocable $this$size) {
        Intrinsics.checkNotNullParameter($this$size, "<this>");
        return $this$size.getParameters().size();
    }
}
