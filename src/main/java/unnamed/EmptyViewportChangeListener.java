/*
 * A ViewportListener that ignores every viewport change it receives.
 */
package unnamed;

import lecho.lib.hellocharts.model.Viewport;

public class EmptyViewportChangeListener implements ViewportListener {
    @Override
    public void onViewportChanged(Viewport viewport) {
    }
}
