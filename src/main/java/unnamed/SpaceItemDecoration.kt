package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontalSpace] px between neighbouring items side by side and [verticalSpace] px between
 * rows. With [includeEdge] the first item also gets the gaps before it and the last one after it.
 */
class SpaceItemDecoration @JvmOverloads constructor(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (includeEdge && position == 0) {
            outRect.left = horizontalSpace
            outRect.top = verticalSpace
        }
        if (position < last || includeEdge) {
            outRect.right = horizontalSpace
            outRect.bottom = verticalSpace
        }
    }
}
