/*
 * Bitmap helpers reached through the shared INSTANCE, plus a static flipVertical: they free
 * bitmaps, build a blurred fill drawable, shrink JPEG encodings and render a view into a new
 * bitmap. No state is kept between calls. captureView$default only zeroes omitted sizes, so
 * captureView then measures the view itself.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlenix.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    /**
     * Does nothing for a null or already-recycled bitmap; an exception from recycle is logged and
     * swallowed, so callers never see it.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        boolean recycled;
        try {
            if (bitmap == null) {
                return;
            }
            recycled = bitmap.isRecycled();
            if (recycled) {
                return;
            }
            bitmap.recycle();
        } catch (Exception e) {
            LogUtil.error("bitmap \u91ca\u653e\u5931\u8d25:" + e);
        }
    }

    /**
     * blurColor is a color resource id resolved through the context; the returned drawable fills
     * its bounds with this blurred paint.
     */
    public final PaintDrawable createBlurDrawable(Context context, int blurColor, float blurRadius) {
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, blurColor));
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        return new BlurPaintDrawable(paint);
    }

    public final Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The first pass used quality 100; later passes re-encode the original at 90, 80 and so
        // on. Integer division compares whole kilobytes: 1,049,600 bytes gives 1025 and loops,
        // 1,049,599 gives 1024 and stops. After quality 0 the loop ends whatever the size.
        int quality = 90;
        // Lower the JPEG quality until the encoded size is at most 1 MB
        while (stream.toByteArray().length / 1024 > 1024 && quality >= 0) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
    }

    public static Bitmap flipVertical(Bitmap srcBitmap) {
        Intrinsics.checkNotNullParameter(srcBitmap, "bm");
        Matrix matrix = new Matrix();
        // Scaling y by -1 around the centre mirrors top to bottom in place; an OutOfMemoryError
        // while copying yields null.
        matrix.postScale(1.0f, -1.0f, srcBitmap.getWidth() / 2.0f, srcBitmap.getHeight() / 2.0f);
        try {
            return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public final Bitmap captureView(View view, int customWidth, int customHeight) {
        Intrinsics.checkNotNullParameter(view, "view");

        int intrinsicWidth;
        int intrinsicHeight;
        if (customWidth > 0 && customHeight > 0) {
            intrinsicWidth = customWidth;
            intrinsicHeight = customHeight;
        } else {
            // A spec of 0 is unspecified, so the view reports its preferred size; zero results
            // become 1 because createBitmap rejects sizes below 1.
            view.measure(0, 0);
            intrinsicWidth = view.getMeasuredWidth();
            intrinsicHeight = view.getMeasuredHeight();
            if (intrinsicWidth <= 0) {
                intrinsicWidth = 1;
            }
            if (intrinsicHeight <= 0) {
                intrinsicHeight = 1;
            }
        }

        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(width, height, config)");

        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(0);
        // Laying out at the bitmap size gives the view bounds before it draws.
        view.layout(0, 0, intrinsicWidth, intrinsicHeight);
        view.draw(canvas);
        return createBitmap;
    }

    public static Bitmap captureView$default(BitmapUtils bitmapUtils, View view, int i, int i2, int i3, Object obj) {
        // Bit 2 of the mask clears the width and bit 4 the height; mask 6 clears both, so
        // captureView measures.
        if ((i3 & 2) != 0) {
            i = 0;
        }
        if ((i3 & 4) != 0) {
            i2 = 0;
        }
        return bitmapUtils.captureView(view, i, i2);
    }
}
