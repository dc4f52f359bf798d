/*
 * Keeps popup settings in fields until prepare() inflates the layout and builds one PopupWindow
 * from them, then places that window beside an anchor by turning the gravity codes into
 * showAsDropDown offsets. Setters return the same instance for chaining, and the extra names such
 * as build, builder and showAt only forward to the main calls. Settings must be made before
 * prepare(), which reads them once; until it has run, the show, dismiss and isShowing calls do
 * nothing or report false.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

/**
 * A popup window built from a layout and shown beside an anchor view. Built with
 * create().setContentView(...)…prepare(); shown with showAtAnchorView(anchor, vertical, horizontal,
 * x, y), where vertical is 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned,
 * and horizontal is 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned.
 */
class HdWindow private constructor() {
    private var context: Context? = null
    private var layoutId = 0
    private var width = 0
    private var height = 0
    private var focusable = false
    private var outsideTouchable = false
    private var onDismiss: PopupWindow.OnDismissListener? = null
    private var onViewCreated: ((View, HdWindow) -> Unit)? = null
    private var popup: PopupWindow? = null

    companion object {
        @JvmStatic fun create(): HdWindow = HdWindow()
    }

    fun setContentView(context: Context, layoutId: Int, width: Int, height: Int): HdWindow {
        this.context = context
        this.layoutId = layoutId
        this.width = width
        this.height = height
        return this
    }

    fun createPopup(context: Context, layoutId: Int, width: Int, height: Int) = setContentView(context, layoutId, width, height)

    fun builder(context: Context, layoutId: Int, width: Int, height: Int) = setContentView(context, layoutId, width, height)

    fun setFocusable(focusable: Boolean): HdWindow = apply { this.focusable = focusable }

    fun setOutsideTouchable(touchable: Boolean): HdWindow = apply { outsideTouchable = touchable }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener): HdWindow = apply { onDismiss = listener }

    fun setOnViewCreated(listener: (View, HdWindow) -> Unit): HdWindow = apply { onViewCreated = listener }

    fun setOnInflate(listener: (View, HdWindow) -> Unit) = setOnViewCreated(listener)

    /** Inflates the layout into a popup window; call before showing. */
    fun prepare(): HdWindow {
        // Without setContentView there is no context, so no window is built and later show calls
        // return at once.
        val ctx = context ?: return this
        // Inflated without a parent, so the sizes given to setContentView, not the layout root's
        // own, set the window's size.
        val view = LayoutInflater.from(ctx).inflate(layoutId, null)
        popup = PopupWindow(view, width, height, focusable).apply {
            // A focusable window also takes outside touches, whatever setOutsideTouchable said.
            isOutsideTouchable = outsideTouchable || focusable
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The listener is read here, so one set after prepare() does not reach this window.
            setOnDismissListener(onDismiss)
        }
        // Runs after popup is assigned, so the callback can already use contentView and dismiss().
        onViewCreated?.invoke(view, this)
        return this
    }

    fun build() = prepare()

    val contentView: View? get() = popup?.contentView

    fun isShowing(): Boolean = popup?.isShowing == true

    fun showAtAnchorView(anchor: View, verticalGravity: Int, horizontalGravity: Int, x: Int, y: Int) {
        val window = popup ?: return
        val content = window.contentView
        // Measures the content at its natural size so that sizes of zero or below, such as the
        // wrap and match constants, are replaced by measured ones.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = if (width > 0) width else content.measuredWidth
        val h = if (height > 0) height else content.measuredHeight
        // Offsets count from showAsDropDown's default spot, with the popup's top at the anchor's
        // bottom. With an anchor 40 high, a popup 100 high and code 0, dy = -70. That puts the
        // popup's top 30 above the anchor's and their centres level; code 2 and unknown codes keep
        // 0.
        val dy = when (verticalGravity) {
            0 -> -(anchor.height + h) / 2
            1 -> -(anchor.height + h)
            3 -> -anchor.height
            4 -> -h
            else -> 0
        }
        // With an anchor 200 wide, a popup 80 wide and code 0, dx = 60, which centres them; code 3
        // and unknown codes keep 0.
        val dx = when (horizontalGravity) {
            0 -> (anchor.width - w) / 2
            1 -> -w
            2 -> anchor.width
            4 -> anchor.width - w
            else -> 0
        }
        window.showAsDropDown(anchor, dx + x, dy + y)
    }

    fun showAtAnchor(anchor: View, verticalPopupType: Int, horizontalPopupType: Int, offsetX: Int, offsetY: Int) =
        showAtAnchorView(anchor, verticalPopupType, horizontalPopupType, offsetX, offsetY)

    fun showAt(anchor: View, verticalPopupType: Int, horizontalPopupType: Int, offsetX: Int, offsetY: Int) =
        showAtAnchorView(anchor, verticalPopupType, horizontalPopupType, offsetX, offsetY)

    fun dismiss() {
        popup?.dismiss()
    }
}
