/*
 * A zero-argument Kotlin function object that, each time it is invoked, creates a new
 * DoubleReceiverField.Builder for the owner captured at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuilderFactory extends Lambda implements Function0 {
    public final DoubleReceiverField owner;

    public BuilderFactory(DoubleReceiverField owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final DoubleReceiverField.Builder invoke() {
        return new DoubleReceiverField.Builder(this.owner);
    }
}
