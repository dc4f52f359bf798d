/*
 * Centers items during programmatic smooth scrolls. Both scroll entry points create a
 * CenterSmoothScroller, which lines up the target item's center with the list's center. Its pace
 * is a speed value divided by screen density.
 */
package com.lorrovia.common.views.scrollpicker

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class PickerLayoutManager(
    private val context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // Always uses speed 50 and ignores state.
        val scroller = CenterSmoothScroller(context, 50f).apply {
            targetPosition = position
        }
        startSmoothScroll(scroller)
    }

    fun smoothScrollToCenter(position: Int, speed: Float = 50f) {
        val scroller = CenterSmoothScroller(context, speed).apply {
            targetPosition = position
        }
        startSmoothScroll(scroller)
    }

    class CenterSmoothScroller(context: Context, private var speed: Float) :
        LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Example: a box of 0..1000 has center 500 and a view of 700..900 has center 800, so
            // the result is -300. snapPreference is ignored.
            val targetCenter = boxStart + (boxEnd - boxStart) / 2
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            return targetCenter - viewCenter
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Gives milliseconds per pixel, so a larger speed scrolls slower; for example, 50 at
            // 440 dpi is about 0.114 ms per pixel.
            return speed / displayMetrics.densityDpi
        }
    }

}
