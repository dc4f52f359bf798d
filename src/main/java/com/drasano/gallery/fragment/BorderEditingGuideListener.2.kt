/*
 * Implements GuideListener with empty bodies, so attaching it to a guide adds no behavior on show
 * or removal.
 */
package com.drasano.gallery.fragment

import com.lorrovia.common.views.guide.core.GuideController
import unnamed.GuideListener

class BorderEditingGuideListener : GuideListener {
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
