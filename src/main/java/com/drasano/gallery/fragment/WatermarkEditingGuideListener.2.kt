package com.drasano.gallery.fragment

import com.lorrovia.common.views.guide.core.GuideController
import unnamed.GuideListener

/**
 * Implements GuideListener with empty bodies, so this guide's show and removal events trigger
 * nothing here.
 */
class WatermarkEditingGuideListener : GuideListener {
    override fun onShowed(controller: GuideController?) {

    }

    fun onRemoved(controller: GuideController?) {

    }

    /**
     * All five removal flags are ignored.
     */
    override fun onRemoved(
        controller: GuideController?,
        isFinish: Boolean,
        isShowClick: Boolean,
        isTopMenuDismiss: Boolean,
        dismiss: Boolean
    ) {

    }
}
