package com.lorrovia.common.views.guide.core

/** The newbie guide's listener types. */
interface Guider {
    /** Hears a guide shown, removed, and turned to another page. */
    interface OnGuideChangedListener {
        fun onShowed(controller: GuideController?)
        fun onRemoved(controller: GuideController?)
        fun onPageChanged(page: Int)
    }
}
