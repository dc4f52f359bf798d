package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows the seconds left before a time-lapse shot, counting down once a second, hidden otherwise. */
class ShortVideoCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var remaining = 0
    private val tick = object : Runnable {
        override fun run() {
            if (remaining <= 0) {
                stop()
                return
            }
            text = remaining.toString()
            remaining--
            postDelayed(this, 1000)
        }
    }

    init {
        visibility = GONE
    }

    fun start(seconds: Int) {
        removeCallbacks(tick)
        remaining = seconds
        visibility = VISIBLE
        tick.run()
    }

    /** Shows the seconds a timed shot will count from, without starting. */
    fun setSeconds(seconds: Int) {
        text = seconds.toString()
    }

    fun stop() {
        removeCallbacks(tick)
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
