/*
 * Once startDragSelection arms it, the listener claims the RecyclerView's touch stream, so moves
 * reach onTouchEvent instead of scrolling the list. Each move onto a new item becomes the range
 * end. notifySelectRangeChange then reports only the difference between the last reported range
 * and the new one, so the listener is not sent items again. Lifting, cancelling or a second finger
 * ends the drag through reset, which clears every position and reports where the drag stopped.
 */
package com.drasano.gallery.view.recycleview_helper

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag selection over a RecyclerView: after startDragSelection(position) the finger's moves
 * select the items between that position and the one under the finger, until it is lifted.
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    interface OnDragSelectListener {
        /** The items from start to end (inclusive) change to isSelected. */
        fun onSelectChange(start: Int, end: Int, isSelected: Boolean)
    }

    interface OnAdvancedDragSelectListener : OnDragSelectListener {
        fun onSelectionStarted(start: Int)
        fun onSelectionFinished(end: Int)
    }

    private var selectListener: OnDragSelectListener? = null
    private var active = false
    /**
     * The anchor item. end is the item last under the finger, and the range spans both whichever
     * way the finger went.
     */
    private var start = RecyclerView.NO_POSITION
    private var end = RecyclerView.NO_POSITION
    private var lastStart = RecyclerView.NO_POSITION
    private var lastEnd = RecyclerView.NO_POSITION

    fun withSelectListener(listener: OnDragSelectListener): DragSelectTouchListener {
        selectListener = listener
        return this
    }

    fun startDragSelection(position: Int) {
        active = true
        // All four start at the anchor, so the first move reports only what it adds beyond the
        // anchor.
        start = position
        end = position
        lastStart = position
        lastEnd = position
        (selectListener as? OnAdvancedDragSelectListener)?.onSelectionStarted(position)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Nothing is claimed until armed or while the adapter has no items. A second finger
        // resets, which makes this return false. Otherwise returning true sends the rest of the
        // gesture to onTouchEvent.
        if (!active || rv.adapter?.itemCount == 0) return false
        if (e.actionMasked == MotionEvent.ACTION_POINTER_DOWN) reset()
        return active
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!active) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Moves over gaps or outside the items keep the last range.
                val child = rv.findChildViewUnder(e.x, e.y) ?: return
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position != end) {
                    end = position
                    notifySelectRangeChange()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> reset()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /** Selects what the range gained and deselects what it lost since the last move. */
    private fun notifySelectRangeChange() {
        val listener = selectListener ?: return
        if (start == RecyclerView.NO_POSITION || end == RecyclerView.NO_POSITION) return
        val newStart = minOf(start, end)
        val newEnd = maxOf(start, end)
        if (lastStart == RecyclerView.NO_POSITION) {
            listener.onSelectChange(newStart, newEnd, true)
        } else {
            // Example from anchor 5: moving to 8 selects 6..8; moving back to 3 then selects 3..4
            // and deselects 6..8, leaving 3..5.
            if (newStart > lastStart) listener.onSelectChange(lastStart, newStart - 1, false)
            else if (newStart < lastStart) listener.onSelectChange(newStart, lastStart - 1, true)
            if (newEnd > lastEnd) listener.onSelectChange(lastEnd + 1, newEnd, true)
            else if (newEnd < lastEnd) listener.onSelectChange(newEnd + 1, lastEnd, false)
        }
        lastStart = newStart
        lastEnd = newEnd
    }

    private fun reset() {
        // Read before clearing, so onSelectionFinished gets the last item reached, or the anchor
        // if the finger never left it.
        val finishedAt = end
        active = false
        start = RecyclerView.NO_POSITION
        end = RecyclerView.NO_POSITION
        lastStart = RecyclerView.NO_POSITION
        lastEnd = RecyclerView.NO_POSITION
        (selectListener as? OnAdvancedDragSelectListener)?.onSelectionFinished(finishedAt)
    }
}
