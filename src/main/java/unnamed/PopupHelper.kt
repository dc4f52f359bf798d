/*
 * Opens popups from a layout id, anchored to a view. Each entry builds a CustomPopupWindow through
 * its Builder, shows it with showAt (passing the anchor, a PopupPositioner and the offsets) and
 * returns the window that showAt gives back. The three entry points differ only in the number each
 * one passes to PopupPositioner.
 */
package unnamed

import android.app.Activity
import android.view.View

/**
 * Stateless helper. Every popup is focusable, closes on outside touch and uses background alpha
 * 1.0.
 */
object PopupHelper {
    fun showPopup(
        activity: Activity, layoutId: Int, view: View, xOffset: Int = 0, yOffset: Int = 0,
        listener: ViewListener? = null, onBind: PopupCallback? = null,
    ): CustomPopupWindow {
        // Shown through createPopup with PopupPositioner(256).
        return createPopup(activity, layoutId, view, PopupPositioner(256), xOffset, yOffset, listener, onBind)
    }

    /**
     * Takes the positioner from the caller; showPopup and showDialog both go through here.
     */
    fun createPopup(
        activity: Activity, layoutId: Int, view: View, popupPositioner: PopupPositioner, xOffset: Int, yOffset: Int,
        viewListener: ViewListener?, popupCallback: PopupCallback?,
    ): CustomPopupWindow {
        val builder = CustomPopupWindow.Builder(activity).setLayoutId(layoutId).setFocusable(true).setBackgroundAlpha(1.0f).setViewListener(viewListener)
        return builder.setPopupCallback(popupCallback).setOutsideTouchable(true).create().showAt(view, popupPositioner, xOffset, yOffset)
    }

    fun showMenu(
        activity: Activity, layoutId: Int, view: View, xOffset: Int = 0, yOffset: Int = 0,
        listener: ViewListener? = null, onBind: PopupCallback? = null,
    ): CustomPopupWindow {
        val builder = CustomPopupWindow.Builder(activity).setLayoutId(layoutId).setFocusable(true).setBackgroundAlpha(1.0f).setViewListener(listener)
        // Builds the same window as createPopup, but inline and with PopupPositioner(4).
        return builder.setPopupCallback(onBind).setOutsideTouchable(true).create().showAt(view, PopupPositioner(4), xOffset, yOffset)
    }

    /**
     * Same as showPopup except that it passes PopupPositioner(576).
     */
    fun showDialog(
        activity: Activity, layoutId: Int, view: View, xOffset: Int = 0, yOffset: Int = 0,
        listener: ViewListener? = null, onBind: PopupCallback? = null,
    ): CustomPopupWindow = createPopup(activity, layoutId, view, PopupPositioner(576), xOffset, yOffset, listener, onBind)
}
