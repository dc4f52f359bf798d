/*
 * Supplies EventBus2's synchronized lazy holder with its instance; each invoke builds a new
 * EventBus2, and the holder keeps the first one built.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class InstanceHolderFactory extends Lambda implements Function0 {
    public static final InstanceHolderFactory INSTANCE = new InstanceHolderFactory();

    public InstanceHolderFactory() {
        super(0);
    }

    @Override
    public final EventBus2 invoke() {
        return new EventBus2();
    }
}
