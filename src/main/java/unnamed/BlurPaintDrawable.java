/*
 * A PaintDrawable that also covers its bounds with a caller-supplied paint, such as
 * BitmapUtils.createBlurDrawable's blurred one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;

public final class BlurPaintDrawable extends PaintDrawable {
    public final Paint paint;

    public BlurPaintDrawable(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The parent draws first, so the stored paint's rectangle lands on top.
        super.draw(canvas);
        Rect bounds = getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        canvas.drawRect(bounds, this.paint);
    }
}
