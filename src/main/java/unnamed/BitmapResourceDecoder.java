/*
 * Adapts Bitmaps to the ResourceFactory contract by wrapping each one in a BitmapResource. It
 * accepts every input and ignores the width, height and options arguments. The wrapper reports its
 * size through HashUtil and releases nothing on recycle.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements ResourceFactory {
    public boolean canHandleBitmap(Bitmap bitmap, Options options) {
        return true;
    }

    public Provider2 createBitmapResource(Bitmap bitmap, int width, int height, Options options) {
        return new BitmapResourceDecoder.BitmapResource(bitmap);
    }

    @Override
    public Provider2 createResource(Object data,
                                    int width,
                                    int height,
                                    Options options) {
        // Casts without checking, so data that is not a Bitmap throws ClassCastException.
        return createBitmapResource((Bitmap) data, width, height, options);
    }

    @Override
    public boolean canHandle(Object data,
                             Options options) {
        // Any Bitmap is accepted, because canHandleBitmap always returns true.
        return canHandleBitmap(((Bitmap) data), options);
    }

    public static final class BitmapResource implements Provider2 {

        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Class getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public Bitmap get() {
            return this.bitmap;
        }

        @Override
        public int getSize() {
            // The size is computed from the bitmap on each call and is not cached.
            return HashUtil.getByteSize(this.bitmap);
        }

        @Override
        public void recycle() {}
    }
}
