/*
 * A SizeProvider that ignores the rectangle and always returns the float given at construction;
 * equality and hashing depend only on that value.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedFloatProvider implements SizeProvider {
    public final float value;

    @Override
    public float getSize(RectF rectF) {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedFloatProvider)) {
            return false;
        }
        FixedFloatProvider fixedFloatProvider = (FixedFloatProvider) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which == does
        // not.
        return Float.compare(this.value, fixedFloatProvider.value) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.value)});
    }

    public FixedFloatProvider(float value) {
        this.value = value;
    }
}
