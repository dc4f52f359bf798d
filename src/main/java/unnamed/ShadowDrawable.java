/*
 * Helpers that enlarge a size by part of the shadow when shadowBack is set, adding (1 - cos 45°)
 * times the shadow.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {

    public static final double COS_45 = Math.cos(Math.toRadians(45));

    public static float scaleWithShadow(float radius, float shadow, boolean shadowBack) {
        // The radius is scaled by 1.5 first; radius 4 and shadow 10 give 6 + 2.93, about 8.93.
        return (float) (1.5f * radius + (shadowBack ? ((1 - COS_45) * shadow) : 0));
    }

    public static float addShadowOffset(float offset, float shadow, boolean shadowBack) {
        return (float) (offset + (shadowBack ? ((1 - COS_45) * shadow) : 0));
    }
}
