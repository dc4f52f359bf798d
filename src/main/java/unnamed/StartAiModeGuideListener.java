/*
 * Listener passed to ActivityHelper by showStartAiModeGuide; both callbacks are empty, so nothing
 * here runs when that guide appears or goes away.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class StartAiModeGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
