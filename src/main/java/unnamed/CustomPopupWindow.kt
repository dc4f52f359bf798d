package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** The popups of the flight screen go by these names too. */
typealias CommonPopup = CustomPopupWindow
typealias CommonPopupWindow = CustomPopupWindow
typealias GuidePopup = CustomPopupWindow

/** Fills a popup's views once its layout is inflated. */
fun interface PopupCallback {
    fun onBind(view: View, popup: CustomPopupWindow)
}

/**
 * A popup built from a layout (Builder): the callback fills it, the listener hears when it goes
 * away, and while it shows the activity's window is dimmed to the given alpha.
 */
class CustomPopupWindow private constructor(private val activity: Activity, contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private var backgroundAlpha = 1.0f

    /** Shows the popup at the anchor, placed as the positioner says, moved by the offsets. */
    fun showAt(anchor: View, positioner: PopupPositioner, xOffset: Int, yOffset: Int): CustomPopupWindow {
        val offsets = positioner.computeOffsets(anchor, this)
        setWindowAlpha(backgroundAlpha)
        showAsDropDown(anchor, offsets[0] + xOffset, offsets[1] + yOffset)
        return this
    }

    private fun setWindowAlpha(alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    class Builder(private val activity: Activity) {
        private var layoutId = 0
        private var focusable = false
        private var outsideTouchable = false
        private var backgroundAlpha = 1.0f
        private var viewListener: ViewListener? = null
        private var popupCallback: PopupCallback? = null

        fun setLayoutId(layoutId: Int) = apply { this.layoutId = layoutId }
        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }
        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }
        fun setBackgroundAlpha(alpha: Float) = apply { backgroundAlpha = alpha }
        fun setViewListener(listener: ViewListener?) = apply { viewListener = listener }
        fun setPopupCallback(callback: PopupCallback?) = apply { popupCallback = callback }

        fun create(): CustomPopupWindow {
            val view = LayoutInflater.from(activity).inflate(layoutId, null, false)
            val popup = CustomPopupWindow(activity, view)
            popup.backgroundAlpha = backgroundAlpha
            popup.isFocusable = focusable
            popup.isOutsideTouchable = outsideTouchable
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popup.setOnDismissListener {
                popup.setWindowAlpha(1.0f)
                viewListener?.onViewEvent(view, popup)
            }
            popupCallback?.onBind(view, popup)
            return popup
        }
    }
}
