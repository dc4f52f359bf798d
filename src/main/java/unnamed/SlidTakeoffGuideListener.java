/*
 * Listener passed to ActivityHelper by showSlidTakeoffGuide; its two callbacks have empty bodies
 * and react to no show or removal event.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class SlidTakeoffGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
