package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that reports whether it is being dragged, still scrolling (a fling) or idle.
 * Idle is reported once no scroll has happened for [IDLE_DELAY] ms after the finger is lifted.
 */
class AtomNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    enum class ScrollState { IDLE, DRAG, SCROLLING }

    var onScrollState: ((ScrollState) -> Unit)? = null
        private set

    private var dragging = false
    private val idleCheck = Runnable { ScrollIdleNotifier(this).dispatch() }

    fun setOnScrollState(listener: ((ScrollState) -> Unit)?) {
        onScrollState = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (!dragging) {
                dragging = true
                removeCallbacks(idleCheck)
                onScrollState?.invoke(ScrollState.DRAG)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                removeCallbacks(idleCheck)
                postDelayed(idleCheck, IDLE_DELAY)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!dragging) {
            ScrollingNotifier(this).dispatch()
            removeCallbacks(idleCheck)
            postDelayed(idleCheck, IDLE_DELAY)
        }
    }

    // Added for SelectCountryActivity (account4): scroll changes as (x, y, old x, old y).
    fun setOnScrollChange(listener: (Int, Int, Int, Int) -> Unit) =
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, x, y, oldX, oldY -> listener(x, y, oldX, oldY) })

    private companion object {
        const val IDLE_DELAY = 100L
    }
}
