package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle

/**
 * Counts down the seconds before an AI shot starts, once a second, hidden when idle. onTick runs
 * on every second shown and onFinish once the count reaches zero; a destroyed lifecycle stops it.
 */
class AiCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var remaining = 0
    private var lifecycle: Lifecycle? = null
    private var onTick: (() -> Unit)? = null
    private var onFinish: (() -> Unit)? = null
    private val tick = object : Runnable {
        override fun run() {
            if (lifecycle?.currentState == Lifecycle.State.DESTROYED) {
                cancel()
                return
            }
            if (remaining <= 0) {
                val finish = onFinish
                cancel()
                finish?.invoke()
                return
            }
            text = remaining.toString()
            remaining--
            onTick?.invoke()
            postDelayed(this, 1000)
        }
    }

    init {
        visibility = GONE
    }

    fun start(seconds: Int, lifecycle: Lifecycle, onTick: () -> Unit, onFinish: () -> Unit) {
        removeCallbacks(tick)
        remaining = seconds
        this.lifecycle = lifecycle
        this.onTick = onTick
        this.onFinish = onFinish
        visibility = VISIBLE
        tick.run()
    }

    /** Stops the count without calling onFinish. */
    fun cancel() {
        removeCallbacks(tick)
        onTick = null
        onFinish = null
        lifecycle = null
        visibility = GONE
    }

    /** Stops the count and clears the number shown. */
    fun reset() {
        cancel()
        remaining = 0
        text = ""
    }
}
