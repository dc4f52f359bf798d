/*
 * Picks REDUCED_MOTION only for a non-null context whose lp6.f value is exactly 0.0, else
 * STANDARD_MOTION.
 */
package unnamed;

import android.content.Context;

public class ReducedMotionResolver implements mz4 {
    @Override
    public lz4 a(Context context) {
        return context != null && lp6.f(context) == 0.0F ? lz4.REDUCED_MOTION : lz4.STANDARD_MOTION;
    }
}
