/*
 * Draws a round scale overlay on a canvas: a filled disc as wide as the view, three thin gray
 * rings, and a gray cross through the center. All sizes come from the width given at construction,
 * split into units of width / 8.8.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.torrelin.resource.R;

public final class ScaleRingOverlay {
    public static final Companion Companion = new Companion(null);
    public final Context context;
    public float height;
    public final Paint paint;
    public float ringRadius;
    public float unit;
    public float width;

    public ScaleRingOverlay(Context context, float width, float height) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.width = width;
        this.height = height;
        // For example, width 880 gives unit 100 and ringRadius 400, while the background disc
        // drawn in draw has radius 440, which is 4.4 units.
        float f = width / 8.8f;
        this.unit = f;
        this.ringRadius = f * 4;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
    }

    /**
     * Has no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final float getRingRadius() {
        return this.ringRadius;
    }

    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The style is set back to FILL on each call because the shared Paint is left in STROKE at
        // the end of the previous draw.
        this.paint.setStyle(Paint.Style.FILL);
        Paint paint = this.paint;
        ResourceHelper resourceHelper = ResourceHelper.INSTANCE;
        paint.setColor(resourceHelper.getColor(this.context, R.color.black_70));
        canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.width / 2.0f, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(resourceHelper.getColor(this.context, R.color.gray));
        this.paint.setStrokeWidth(1.0f);
        // Rings sit at 1, 2 and 3 units, and the cross arms below reach 4 units, the same as
        // ringRadius.
        canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.unit, this.paint);
        canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.unit * 2, this.paint);
        canvas.drawCircle(this.width / 2.0f, this.height / 2.0f, this.unit * 3, this.paint);
        float f = 4;
        // Each arm is a rectangle one pixel thick, ±0.5 around the center line, outlined with the
        // 1-pixel stroke.
        canvas.drawRect(new RectF((this.width / 2.0f) - (this.unit * f), (this.height / 2.0f) + 0.5f, (this.width / 2.0f) + (this.unit * f), (this.height / 2.0f) - 0.5f), this.paint);
        canvas.drawRect(new RectF((this.width / 2.0f) - 0.5f, (this.height / 2.0f) - (this.unit * f), (this.width / 2.0f) + 0.5f, (this.height / 2.0f) + (this.unit * f)), this.paint);
    }
}
