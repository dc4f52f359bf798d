package unnamed

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

/** The target view that a guide page points at, widened by padding on every side. */
class HighlightArea(private val view: View, private val padding: Int = 0) {

    /** The view's bounds in the coordinates of the overlay that the guide draws in. */
    fun getRectF(viewGroup: ViewGroup): RectF {
        val target = IntArray(2).also { view.getLocationInWindow(it) }
        val parent = IntArray(2).also { viewGroup.getLocationInWindow(it) }
        val left = (target[0] - parent[0] - padding).toFloat()
        val top = (target[1] - parent[1] - padding).toFloat()
        return RectF(left, top, left + view.width + 2 * padding, top + view.height + 2 * padding)
    }
}
