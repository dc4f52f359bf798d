/*
 * Listener passed to ActivityHelper by showCloseShortcutMenuGuide; both callbacks are empty, so
 * showing or removing that guide runs nothing here.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class CloseShortcutGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
