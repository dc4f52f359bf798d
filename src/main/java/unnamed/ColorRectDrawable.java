/*
 * Draws a solid rectangle of the params' width and height, mapped through the parent matrix onto
 * the canvas. The paint's alpha combines the draw alpha, the solid color's own alpha and the
 * transform opacity. Value callbacks registered through setProperty can override the color and the
 * color filter; draw reads them on every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ColorRectDrawable extends Callback3 {

    public final RectF bounds = new RectF();
    public final Paint  paint = new RectPaint();
    /**
     * Holds four x,y corner pairs that are reused on each draw to avoid allocation.
     */
    public final float[]         pointBuffer = new float[8];
    public final Path            path        = new Path();
    public final ColorRectParams params;

    public AnimatableValue colorFilterValue;
    public AnimatableValue colorValue;

    public ColorRectDrawable(Request composition1, ColorRectParams params) {
        super(composition1, params);
        this.params = params;
        // Starts fully transparent; draw computes the real alpha on every call.
        this.paint.setAlpha(0);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(params.getSolidColor());
    }

    @Override
    public void computeBounds(RectF rectF, Matrix parentMatrix, boolean applyTransformations) {
        super.computeBounds(rectF, parentMatrix, applyTransformations);
        // The bounds come from the solid size mapped through the inherited boundsMatrix, not from
        // the parent matrix passed in.
        bounds.set(0, 0, params.getSolidWidth(), params.getSolidHeight());
        boundsMatrix.mapRect(bounds);
        rectF.set(bounds);
    }

    @Override
    public void setProperty(Object property, ValueCallback callback) {
        super.setProperty(property, callback);
        if (property == Properties.COLOR_FILTER) {
            // A null callback removes the override.
            if (callback == null) {
                colorFilterValue = null;
                return;
            }
            colorFilterValue = new ValueCallbackWrapper(callback);
        } else if (property == Properties.COLOR) {
            if (callback == null) {
                colorValue = null;
                // Clearing the color override also puts the solid color back on the paint at once.
                paint.setColor(params.getSolidColor());
                return;
            }
            colorValue = new ValueCallbackWrapper(callback);
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
        // A fully transparent solid color skips drawing entirely, even when a color override is
        // set.
        int opacity = 0xFF & Color.alpha(params.getSolidColor());
        if (opacity == 0) {
            return;
        }

        Integer animatedColor = colorValue == null ? null : (Integer) colorValue.getValue();
        if (animatedColor != null) {
            paint.setColor(animatedColor);
        } else {
            paint.setColor(params.getSolidColor());
        }

        // A missing transform opacity counts as 100. Example: alpha 255, color alpha 128 and
        // opacity 50 give (255/255) × (128/255 × 50/100) × 255 = 64.
        int opacityF = (int) (alpha / 255f * (opacity / 255f * (transform.getOpacity() == null ? 100 : ((Integer) transform.getOpacity().getValue()).intValue()) / 100f) * 255f);
        paint.setAlpha(opacityF);

        if (colorFilterValue != null) {
            paint.setColorFilter((ColorFilter) colorFilterValue.getValue());
        }

        if (opacityF > 0) {
            // Corners of the solid rectangle, mapped into canvas space
            pointBuffer[0] = 0;
            pointBuffer[1] = 0;
            pointBuffer[2] = params.getSolidWidth();
            pointBuffer[3] = 0;
            pointBuffer[4] = params.getSolidWidth();
            pointBuffer[5] = params.getSolidHeight();
            pointBuffer[6] = 0;
            pointBuffer[7] = params.getSolidHeight();
            // The corners are mapped as points rather than as a rect, so rotation or skew in the
            // matrix yields a true quadrilateral.
            parentMatrix.mapPoints(pointBuffer);

            path.reset();
            path.moveTo(pointBuffer[0], pointBuffer[1]);
            path.lineTo(pointBuffer[2], pointBuffer[3]);
            path.lineTo(pointBuffer[4], pointBuffer[5]);
            path.lineTo(pointBuffer[6], pointBuffer[7]);
            path.lineTo(pointBuffer[0], pointBuffer[1]);
            path.close();

            canvas.drawPath(path, paint);
        }
    }
}
