package unnamed

import com.lorrovia.common.views.guide.core.GuideController

/** Told when a newbie guide is shown and when it is removed. */
interface GuideListener {
    fun onShowed(controller: GuideController) {}

    fun onRemoved(
        controller: GuideController,
        isFinish: Boolean,
        isShowClick: Boolean,
        isTopMenuDismiss: Boolean,
        dismiss: Boolean
    ) {}
}
