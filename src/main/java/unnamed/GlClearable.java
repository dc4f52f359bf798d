/*
 * A GL lifecycle object that can be cleared and asked whether to render.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public interface GlClearable extends GlLifecycle {
    void clear();
    boolean shouldRender(GL10 gl10, GlLayer glLayer);
}
