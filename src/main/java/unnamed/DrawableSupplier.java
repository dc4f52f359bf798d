/*
 * Holds one non-null Drawable and hands out copies of it. get builds a fresh Drawable from its
 * constant state when there is one. initialize warms the bitmap behind the drawable when it
 * exposes one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableSupplier implements Provider2, Initializable {
  public final Drawable drawable;

  public DrawableSupplier(Drawable drawable) {
    this.drawable = (Drawable) Preconditions.checkNotNull(drawable);
  }

  @Override
  public final Drawable get() {
    final Drawable.ConstantState constantState = drawable.getConstantState();
    // With no constant state no copy can be made, so every caller shares the held instance.
    if (constantState == null) {
      return drawable;
    }
    return constantState.newDrawable();
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      bitmapDrawable.getBitmap().prepareToDraw();
    } else if (drawable instanceof BitmapProvidingDrawable) {
      BitmapProvidingDrawable bitmapProvidingDrawable = (BitmapProvidingDrawable) drawable;
      Bitmap bitmap = bitmapProvidingDrawable.getBitmap();
      bitmap.prepareToDraw();
    }
  }
}
