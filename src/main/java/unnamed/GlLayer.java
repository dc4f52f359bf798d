package unnamed;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;

/** A renderer of the panorama view that draws into its own framebuffer and can be started and stopped. */
public interface GlLayer extends GLSurfaceView.Renderer {
    boolean start();

    boolean stop();

    void release();

    boolean ensureFramebuffer();

    Rect getViewport();

    Point2 getSize();

    boolean isRunning();
}
