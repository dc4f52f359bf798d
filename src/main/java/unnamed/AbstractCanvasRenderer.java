/*
 * Base class for renderers that draw onto an Android Canvas using a shared RenderState, with an
 * optional RenderContainer, and that report their own width and height.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractCanvasRenderer {

    public RenderState state;
    public RenderContainer container;

    public AbstractCanvasRenderer(RenderState state) {
        this.state = state;
    }

    public abstract void render(Canvas canvas, float f);

    public abstract void drawAt(Canvas canvas, Paint paint, float f, float f2, int i);

    public abstract void drawWithPaint(Canvas canvas, Paint paint);

    public abstract int getHeight();

    public abstract int getWidth();

    public void setContainer(RenderContainer container) {
        this.container = container;
    }

    /**
     * Calls state.prepare() before the subclass render(), so every draw that goes through this
     * method sees a prepared state.
     */
    public void draw(Canvas canvas, float ratio) {
        this.state.prepare();
        render(canvas, ratio);
    }
}
