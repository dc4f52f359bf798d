package unnamed

import android.view.View
import android.view.animation.Animation

/**
 * One page of a newbie guide: a dimmed backdrop and, beside each view it points at, a layout
 * placed by its GuideLayoutHelper.
 */
open class GuidePage {
    companion object {
        @JvmStatic
        fun newInstance() = GuidePage()
    }

    val highlights = mutableListOf<GuideLayoutHelper>()
    var backgroundColor = 0xB3000000.toInt()
        private set
    var outsideCancelable = true
        private set
    var enterAnimation: Animation? = null
        private set
    var exitAnimation: Animation? = null
        private set
    private var inflateListener: OnGuideInflateListener? = null

    open fun setEnterAnimation(animation: Animation?) = apply { enterAnimation = animation }

    open fun setExitAnimation(animation: Animation?) = apply { exitAnimation = animation }

    /** Whether a touch anywhere on the backdrop removes the guide. */
    fun setOutsideCancelable(cancelable: Boolean) = apply { outsideCancelable = cancelable }

    fun setDismissable(cancelable: Boolean) = setOutsideCancelable(cancelable)

    open fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    /** Points the page at the view; the helper's layout is placed beside it. */
    @JvmOverloads
    fun bind(view: View, helper: GuideLayoutHelper, padding: Int = 0) = apply {
        helper.callback = HighlightArea(view, padding)
        highlights.add(helper)
    }

    fun setOnInflate(listener: OnGuideInflateListener) = apply { inflateListener = listener }

    fun getInflateListener(): OnGuideInflateListener? = inflateListener

    // Callers: LocalPreviewFragment
    /** As bind; the overlay cuts no hole, so the highlight's corner radius shapes nothing. */
    fun addHighLight(view: View, helper: GuideLayoutHelper, round: Int) = bind(view, helper)

    fun setEverywhereCancelable(cancelable: Boolean) = setOutsideCancelable(cancelable)

    fun setOnLayoutInflatedListener(listener: OnGuideInflateListener) = setOnInflate(listener)
}
