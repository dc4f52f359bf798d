/*
 * Shows a loaded resource in the wrapped ImageView by casting it to a Bitmap, so any other
 * resource type fails with ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ImageTarget {
    public BitmapImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Object resource) {
        showBitmap((Bitmap) resource);
    }

    public void showBitmap(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
    }
}
