/*
 * Implements GuideListener with empty bodies, so showing or removing a guide triggers nothing
 * here.
 */
package com.drasano.gallery.fragment

import com.lorrovia.common.views.guide.core.GuideController
import unnamed.GuideListener

class BorderEditingGuideListener : GuideListener {
    override fun onShowed(controller: GuideController) {

    }

    override fun onRemoved(
        controller: GuideController,
        isFinish: Boolean,
        isShowClick: Boolean,
        isTopMenuDismiss: Boolean,
        dismiss: Boolean
    ) {

    }

    /**
     * This single-argument overload carries no override modifier, so it overrides nothing, and its
     * body is empty.
     */
    fun onRemoved(controller: GuideController) {

    }
}
