/*
 * Base for Glide bitmap transformations. transform checks the requested size, resolves
 * Integer.MIN_VALUE to the bitmap's own width or height, lets the subclass produce a bitmap
 * through transformBitmap, and wraps any new result with the bitmap pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

public abstract class BitmapResizeTransformation implements ImageTransformation {

	public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth,
			int outHeight);

	@Override
	public final Provider2 transform(Context context, Provider2 resource, int outWidth, int outHeight) {
		if (!HashUtil.isValidDimensions(outWidth, outHeight)) {
			throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
					+ " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
		}
		BitmapPool bitmapPool = Glide.c(context).f();
		Bitmap toTransform = (Bitmap) resource.get();

		// For example, a 640x480 bitmap with outWidth Integer.MIN_VALUE and outHeight 200 is
		// passed to transformBitmap as 640x200.
		int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
		int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
		Bitmap transformed = transformBitmap(bitmapPool, toTransform, targetWidth, targetHeight);
		// When the subclass hands back the same bitmap, the original resource is returned as it is
		// instead of being wrapped again.
		if (toTransform.equals(transformed)) {
			return resource;
		}
		return BitmapUtils2.obtain(transformed, bitmapPool);
	}
}
