/*
 * Builds the drag shadow for a dragged view: a dashed outline with the view painted over it. The
 * constructor sets up one stroked, dashed paint. onProvideShadowMetrics sizes the shadow to the
 * view and records the outline rectangle in bounds. onDrawShadow reads bounds, so it relies on the
 * metrics call coming first, as the drag framework does.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.torrelin.resource.R;
import kotlin.jvm.internal.Intrinsics;

public final class DashedOutlineDragShadowBuilder extends View.DragShadowBuilder {

    public Paint paint;

    public Rect bounds;

    public View dragView;

    public DashedOutlineDragShadowBuilder(View dragView) {
        super(dragView);
        Intrinsics.checkNotNullParameter(dragView, "dragView");
        this.dragView = dragView;
        this.bounds = new Rect();
        this.paint = new Paint();
        this.paint.setColor(ResourceHelper.INSTANCE.getColor(this.dragView.getContext(), R.color.color_2AFF7B));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(ResourceHelper.INSTANCE.dpToPx(this.dragView.getContext(), 1.0f));
        // Dash pattern is 16 px drawn then 15 px blank, starting at phase 0.
        this.paint.setPathEffect(new DashPathEffect(new float[]{16.0f, 15.0f}, 0.0f));
    }

    @Override // android.view.View.DragShadowBuilder
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        int width = this.dragView.getWidth();
        int height = this.dragView.getHeight();
        // Bounds are updated even when the out-params below are null, so onDrawShadow still gets
        // the current size.
        this.bounds.set(0, 0, width, height);
        if (outShadowSize != null) {
            outShadowSize.set(width, height);
        }
        if (outShadowTouchPoint != null) {
            // The touch point is the centre: a 200x100 view gives (100, 50), so the shadow stays
            // centred under the finger.
            outShadowTouchPoint.set(width / 2, height / 2);
        }
    }

    @Override // android.view.View.DragShadowBuilder
    public void onDrawShadow(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The outline is drawn first, so the view's own content paints on top of it.
        canvas.drawRect(this.bounds, this.paint);
        this.dragView.draw(canvas);
    }
}
