package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object PickerScrollHelper {

    /**
     * Jumps, without animation, so the item at [position] sits in the middle of [recyclerView]. The
     * item is laid out first, then moved by half the space around it.
     */
    fun scrollToPosition(recyclerView: RecyclerView, position: Int, layoutManager: LinearLayoutManager) {
        layoutManager.scrollToPositionWithOffset(position, 0)
        recyclerView.post {
            val item = layoutManager.findViewByPosition(position) ?: return@post
            val offset = if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                (recyclerView.width - item.width) / 2
            } else {
                (recyclerView.height - item.height) / 2
            }
            layoutManager.scrollToPositionWithOffset(position, offset)
        }
    }
}
