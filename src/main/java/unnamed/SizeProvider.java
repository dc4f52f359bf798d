package unnamed;

import android.graphics.RectF;

/** Gives a size for a rectangle (FixedFloatProvider); written from its implementer. */
public interface SizeProvider {
    float getSize(RectF rectF);
}
