/*
 * Zero-argument function used as the computation of a refined LazyNullableType. It runs the
 * original type's computation and passes the result, cast to TypeMarker, to the refiner's
 * refineType.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefinedComputation extends Lambda implements Function0 {

    public final Settings2 kotlinTypeRefiner;
    public final LazyNullableType type;

    public RefinedComputation(Settings2 settings2, LazyNullableType lazyNullableType) {
        super(0);
        this.kotlinTypeRefiner = settings2;
        this.type = lazyNullableType;
    }

    @Override
    public final AbstractKotlinType invoke() {
        Settings2 settings2 = this.kotlinTypeRefiner;
        Object result = LazyNullableType.getComputation(this.type).invoke();
        return settings2.refineType((TypeMarker) result);
    }
}
