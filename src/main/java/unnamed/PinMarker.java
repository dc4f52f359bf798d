/*
 * Draws a pin-style marker onto a canvas sized by the width and height given at construction. A
 * dark fill goes down first: a plain circle when the feature flag is off or simple mode is on,
 * otherwise a circle merged with a filled top-right corner. A gray stroked crosshair is then drawn
 * over it. One Paint object serves both stages, so draw sets its style and colour before each
 * stage.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.torrelin.resource.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PinMarker {
    public final Context context;
    public final Paint paint = new Paint();
    public float radius;
    public float outerRadius;
    public float height;
    public float width;
    public boolean simple;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public PinMarker(Context context, float width, float height) {
        this.context = context;
        // Ring unit is width/8.8; for example width 88 gives radius 10, so the rings have radii 20
        // and 40 and the crosshair spans 80 of the 88 pixels.
        this.radius = width / 8.8f;
        this.width = width;
        this.height = height;
        this.outerRadius = this.radius * ((float) 4);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public final void setSimple(boolean z) {
        this.simple = z;
    }

    public final void draw(Canvas canvas) {
        // Style must be reset here because the crosshair stage of the previous call leaves the
        // shared paint in STROKE mode.
        this.paint.setStyle(Paint.Style.FILL);
        ResourceHelper instance = ResourceHelper.INSTANCE;
        this.paint.setColor(instance.getColor(this.context, R.color.black_70));
        if (!FeatureFlags.INSTANCE.isEnabled() || this.simple) {
            canvas.drawCircle(this.width / ((float) 2), this.height / ((float) 2), this.width / ((float) 2), this.paint);
        } else {
            // Circle joined with a filled top-right corner
            Path path = new Path();
            // These three points trace a triangle from the top-edge midpoint to the top-right
            // corner and down to the right-edge midpoint. Filled together with the circle, it
            // squares off the top-right quadrant when width equals height.
            path.moveTo(this.width / ((float) 2), 0.0f);
            path.lineTo(this.width, 0.0f);
            path.lineTo(this.width, this.height / ((float) 2));
            path.addCircle(this.width / ((float) 2), this.height / ((float) 2), this.width / ((float) 2), Path.Direction.CW);
            path.close();
            canvas.drawPath(path, this.paint);
        }
        // Crosshair: two rings plus a horizontal and a vertical line through the centre
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(instance.getColor(this.context, R.color.gray));
        this.paint.setStrokeWidth(1.0f);
        // Both rings are centred on the view centre, at 2 and 4 times the ring unit.
        canvas.drawCircle(this.width / ((float) 2), this.height / ((float) 2), this.radius * ((float) 2), this.paint);
        canvas.drawCircle(this.width / ((float) 2), this.height / ((float) 2), this.radius * ((float) 4), this.paint);
        // Each bar is a stroked rectangle about one pixel thick whose length equals the outer
        // ring's diameter, so its ends meet that ring.
        canvas.drawRect(new RectF((this.width / ((float) 2)) - (this.radius * ((float) 4)), (this.height / ((float) 2)) + 0.5f, (this.width / ((float) 2)) + (this.radius * ((float) 4)), (this.height / ((float) 2)) - 0.5f), this.paint);
        canvas.drawRect(new RectF((this.width / ((float) 2)) - 0.5f, (this.height / ((float) 2)) - (this.radius * ((float) 4)), (this.width / ((float) 2)) + 0.5f, (this.height / ((float) 2)) + (this.radius * ((float) 4))), this.paint);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
