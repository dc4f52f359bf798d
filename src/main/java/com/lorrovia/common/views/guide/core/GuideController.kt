package com.lorrovia.common.views.guide.core

import android.view.ViewGroup
import android.widget.FrameLayout
import unnamed.GuidePage
import unnamed.NewbieGuideBuilder

/**
 * Shows the pages of a newbie guide one at a time, over the activity's content, and tells the
 * builder's listener when the guide is shown and when it is removed.
 */
class GuideController(private val builder: NewbieGuideBuilder) {
    private var overlay: FrameLayout? = null
    var currentStep = -1
        private set

    fun show() {
        goToStep(0)
        if (overlay != null) builder.guideListener?.onShowed(this)
    }

    /** Replaces the page showing by the page at index; an index with no page does nothing. */
    fun goToStep(index: Int) {
        val page = builder.guidePages.getOrNull(index) as? GuidePage ?: return
        val content = builder.activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        overlay?.let { content.removeView(it) }
        val layer = FrameLayout(content.context)
        layer.setBackgroundColor(page.backgroundColor)
        layer.isClickable = true
        if (page.outsideCancelable) layer.setOnClickListener { remove() }
        content.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        page.highlights.forEach { layer.addView(it.inflateView(layer, this, page)) }
        page.enterAnimation?.let { layer.startAnimation(it) }
        overlay = layer
        currentStep = index
        builder.onGuideChangedListener?.onPageChanged(index)
    }

    fun dismiss() = remove()

    /** Takes the guide off the screen; the listener hears it once. */
    fun remove() {
        val layer = overlay ?: return
        overlay = null
        (layer.parent as? ViewGroup)?.removeView(layer)
        builder.guideListener?.onRemoved(this, true, false, false, true)
    }
}
