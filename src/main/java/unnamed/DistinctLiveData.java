/*
 * A MutableLiveData that drops setValue and postValue calls whose value equals the one it already
 * holds.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

// Ignores values equal to the current one.
public final class DistinctLiveData<T> extends MutableLiveData<T> {
    public DistinctLiveData() {
    }

    public DistinctLiveData(T t) {
        super(t);
    }

    @Override
    public void postValue(T t) {
        // Intrinsics.areEqual is a null-safe equals, so setting null over null is dropped as well.
        if (!Intrinsics.areEqual(t, getValue())) {
            super.postValue(t);
        }
    }

    @Override
    public void setValue(T t) {
        if (!Intrinsics.areEqual(t, getValue())) {
            super.setValue(t);
        }
    }
}
