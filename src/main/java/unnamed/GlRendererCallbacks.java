/*
 * Callbacks a layer-based GL renderer gets on attach, surface change, resize and each frame.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public interface GlRendererCallbacks { 
    void onAttach(GlLayer layer);
    void onSurfaceChanged(GL10 gl10, GlLayer gl, int w, int h);
    void onResize(GlLayer glLayer, int w, int h);
    void rendererOnFrame(GL10 gl10);
}
