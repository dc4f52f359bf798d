package unnamed

import android.view.View
import android.view.animation.Animation

/**
 * The guide page of the flight screen's guides: a GuidePage whose builder calls keep the page
 * type, pointing at one view (optionally widened by padding) and told when its layout is shown.
 */
class HighlightPage : GuidePage() {
    companion object {
        @JvmStatic
        fun create() = HighlightPage()
    }

    override fun setEnterAnimation(animation: Animation?): HighlightPage {
        super.setEnterAnimation(animation)
        return this
    }

    override fun setExitAnimation(animation: Animation?): HighlightPage {
        super.setExitAnimation(animation)
        return this
    }

    override fun setBackgroundColor(color: Int): HighlightPage {
        super.setBackgroundColor(color)
        return this
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean) = apply { setOutsideCancelable(cancelable) }

    fun attachTo(view: View, helper: GuideLayoutHelper) = apply { bind(view, helper) }

    fun attachToWithPadding(view: View, helper: GuideLayoutHelper, padding: Int) = apply { bind(view, helper, padding) }

    fun setOnGuideShowed(listener: OnGuideInflateListener) = apply { setOnInflate(listener) }
}
