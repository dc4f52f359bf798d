/*
 * Listener passed to ActivityHelper by showStickModeGuide; it implements both callbacks with empty
 * bodies, so show and removal events have no effect.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class StickModeGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
