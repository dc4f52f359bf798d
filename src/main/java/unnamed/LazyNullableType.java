/*
 * Kotlin type whose delegate is computed on demand. The storage manager wraps the computation in a
 * LazyValue, and getDelegate forces that value and casts the result. refine builds a new lazy type
 * whose computation runs this one's computation and then refines its result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyNullableType extends DelegatingType {

    public final ComponentFactory storageManager;
    public final Function0 computation;
    public final LazyValue lazyValue;

    public LazyNullableType(ComponentFactory storageManager, Function0 computation) {
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(computation, "computation");
        this.storageManager = storageManager;
        this.computation = computation;
        this.lazyValue = storageManager.getConverter(computation);
    }

    /**
     * Static accessor that RefinedComputation uses to reach the original computation.
     */
    public static final Function0 getComputation(LazyNullableType lazyNullableType) {
        return lazyNullableType.computation;
    }

    @Override
    public AbstractKotlinType getDelegate() {
        return (AbstractKotlinType) this.lazyValue.invoke();
    }

    @Override
    public boolean isComputed() {
        return this.lazyValue.isComputed();
    }

    @Override
    public LazyNullableType refine(Settings2 kotlinTypeRefiner) {
        Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
        // The refined type shares the storage manager but gets its own LazyValue from the
        // constructor.
        return new LazyNullableType(this.storageManager, new RefinedComputation(kotlinTypeRefiner, this));
    }
}
