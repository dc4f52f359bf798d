package com.lorrovia.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.lorrovia.common.R
import kotlin.math.abs

/**
 * A list row whose first child fills the width and whose further children form a menu that a
 * sideways drag reveals (to the left; to the right with leftSwipe). setSwipeEnable(false) keeps it shut.
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var swipeEnable = true
    private var leftSwipe = true
    private var downX = 0f
    private var lastX = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        orientation = HORIZONTAL
        context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout).apply {
            swipeEnable = getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true)
            leftSwipe = getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true)
            recycle()
        }
    }

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
        if (!enable) scrollTo(0, 0)
    }

    private fun menuWidth(): Int = (1 until childCount).sumOf { getChildAt(it).measuredWidth }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The content child takes the whole row width; the menu children sit past its edge.
        if (childCount > 0) {
            val content = getChildAt(0)
            content.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; lastX = ev.x }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) return true
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return super.onTouchEvent(ev)
        val max = menuWidth()
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downX = ev.x; lastX = ev.x }
            MotionEvent.ACTION_MOVE -> {
                val dx = (lastX - ev.x).toInt() * (if (leftSwipe) 1 else -1)
                scrollTo(((scrollX * (if (leftSwipe) 1 else -1)) + dx).coerceIn(0, max) * (if (leftSwipe) 1 else -1), 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Past half the menu width the menu stays open; otherwise it closes.
                val open = abs(scrollX) > max / 2
                scrollTo(if (open) max * (if (leftSwipe) 1 else -1) else 0, 0)
            }
        }
        return true
    }
}
