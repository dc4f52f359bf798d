/*
 * Listener passed to ActivityHelper by showOpenShortcutMenuGuide; its callbacks are empty, so that
 * guide's show and removal events are ignored here.
 */
package unnamed;

import com.lorrovia.common.views.guide.core.GuideController;

public final class OpenShortcutGuideListener implements GuideListener {
    @Override
    public void onShowed(GuideController guide) {}

    @Override
    public void onRemoved(GuideController guide,
                          boolean firstFlag, boolean secondFlag,
                          boolean thirdFlag, boolean fourthFlag) {}

}
