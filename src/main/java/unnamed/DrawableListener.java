/*
 * Declares two callbacks, each taking a Drawable, for start and end events.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableListener {

    void onDrawableStart(Drawable drawable);

    void onDrawableEnd(Drawable drawable);
}
