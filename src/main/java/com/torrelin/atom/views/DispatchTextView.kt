/*
 * A text view that replaces normal click handling with its own gesture timing. DOWN records the
 * time and position and schedules a long press, MOVE cancels it once the finger strays past the
 * threshold, and UP fires onClick only for a short, still tap. After a long press fires, the rest
 * of the gesture is handed to onTouchAction. onTouchEvent always returns true, so the view keeps
 * every event of a gesture and the base TextView touch handling never runs.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import unnamed.ViewUtils

class DispatchTextView : AppCompatTextView {

    companion object{
        /**
         * Tap window in milliseconds: DOWN at 0 and UP at 150 gives a click, while UP at 250 gives
         * neither a click nor the 500 ms long press.
         */
        const val CLICK_DELAY = 200L
        /**
         * Movement limit in pixels on either axis; a 21 px drag cancels both the click and the
         * pending long press.
         */
        const val THREASHOLD = 20f
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttribute: Int) : super(
        context, attributeSet, defStyleAttribute
    )


    var downTime = 0L
    var downX = 0f
    var downY = 0f

    var deltaX = 0f
    var deltaY = 0f

    var moved = false
    var longPressed = false

    var onClick: ((DispatchTextView) -> Unit)? = null
    var onLongClick: ((DispatchTextView) -> Unit)? = null
    var onTouchAction: ((MotionEvent) -> Unit)? = null

    private val longPressRunnable: Runnable = Runnable {
        triggerLongPress()
    }

    private fun triggerLongPress() {
        longPressed = true
        onLongClick?.invoke(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once a long press has fired, every event, the current one included, goes to
        // onTouchAction until UP or CANCEL clears the flag.
        if (longPressed) {
            onTouchAction?.invoke(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                longPressed = false
            }
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                moved = false
                downX = event.x
                downY = event.y
                // The long press fires after 500 ms unless a move past the threshold, an UP or a
                // CANCEL removes it first.
                postDelayed(longPressRunnable, 500L)
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = event.x - downX
                deltaY = event.y - downY
                if (Math.abs(deltaX) > THREASHOLD || Math.abs(deltaY) > THREASHOLD) {
                    moved = true
                    removeCallbacks(longPressRunnable)
                }
            }
            MotionEvent.ACTION_UP -> {
                removeCallbacks(longPressRunnable)
                // After a long press the elapsed time is at least 500 ms, so the same UP never
                // also counts as a click.
                if (System.currentTimeMillis() - downTime > CLICK_DELAY || moved) {
                    moved = false
                } else {
                    moved = false
                    onClick?.invoke(this)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(longPressRunnable)
                moved = false
            }
        }
        return true
    }

    fun setEnable(isEnable: Boolean) {
        isSelected = isEnable
        ViewUtils.setInteractiveAndAlpha(this, isEnable)
    }
}
