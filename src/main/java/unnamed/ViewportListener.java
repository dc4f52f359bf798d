/*
 * Callback interface notified with the new hellocharts Viewport when a chart's visible area
 * changes.
 */
package unnamed;

import lecho.lib.hellocharts.model.Viewport;

public interface ViewportListener {
    void onViewportChanged(Viewport viewport);
}
