/*
 * Adds a gap of height pixels above every row after the first and paints that gap in one colour,
 * so dividers appear only between rows, never above the first.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws a divider of the given height and colour between the rows of the warning list. */
class WarningItemDecoration(private val height: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            // The strip runs from child.top - height to child.top inside the parent's side
            // padding; with height 2 and top 120 it fills y 118 to 120.
            c.drawRect(parent.paddingLeft.toFloat(), (child.top - height).toFloat(),
                (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint)
        }
    }
}
