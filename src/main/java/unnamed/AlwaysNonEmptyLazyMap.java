/*
 * Wraps LazyAnnotations so isEmpty reports false whatever it holds, passing both constructor
 * arguments unchanged to the superclass.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function0;

public final class AlwaysNonEmptyLazyMap extends LazyAnnotations {

    public AlwaysNonEmptyLazyMap(@NotNull ComponentFactory storageManager, @NotNull Function0 compute) {
        super(storageManager, compute);
    }

    @java.lang.Override
    public boolean isEmpty() {
        return false;
    }
}
