/*
 * Listener passed to ActivityHelper by showZoomModeGuide; both callbacks are empty, so showing or
 * removing the zoom guide runs nothing here.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class ZoomModeGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
