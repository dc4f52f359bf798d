/*
 * Runs a repeating per-second countdown on the main thread: each Handler message reports remaining
 * through onTick and reschedules itself, and at zero it increments elapsed, reports it through
 * onFinish and restarts from duration. Construction starts the loop, a given lifecycle cancels it
 * on ON_DESTROY, and update can restart the current cycle.
 */
package com.torrelin.atom.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@SuppressLint("HandlerLeak")
class LapseTime(
    private var duration: Int,
    private var remaining: Int,
    private var elapsed: Int,
    private var onTick: ((Int) -> Unit)?,
    private var onFinish: ((Int) -> Unit)?,
    private var onRemainingChanged: ((Int) -> Unit)?,
    private var onElapsedChanged: ((Int) -> Unit)?,
    lifecycle: Lifecycle?
) {
    private val handler : Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Keeps at most one pending message, so extra posts from init or update never run two
            // tick chains at once.
            removeMessages(1)
            // With remaining 2, ticks report 2 and then 1, the next message finishes the cycle,
            // and the cycle restarts; onTick never receives 0.
            if (remaining > 0) {
                onTick?.invoke(remaining)
                remaining--
                this.sendEmptyMessageDelayed(1, 1000L)
            } else {
                elapsed++
                onFinish?.invoke(elapsed)
                remaining = duration
                this.sendEmptyMessage(1)
            }
        }
    }

    init {
        if (lifecycle != null) {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        cancel()
                    }
                }
            })
        }
        onElapsedChanged?.invoke(elapsed)
        handler.sendEmptyMessage(1)
    }

    fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }

    fun update(duration: Int, elapsed: Int) {
        if (duration == this.duration) {
            this.elapsed = elapsed
            onElapsedChanged?.invoke(this.elapsed)
        }
        // Restarts the cycle when elapsed is not behind, remaining is nonzero, and either elapsed
        // changed, remaining is negative or the new duration is shorter; only remaining takes the
        // new duration, so later cycles reset to the duration field, which keeps its old value.
        if (elapsed >= this.elapsed && (remaining <= 0 || elapsed != this.elapsed || duration < remaining) && remaining != 0) {
            this.elapsed = elapsed
            onElapsedChanged?.invoke(this.elapsed)
            remaining = duration
            onRemainingChanged?.invoke(remaining)
            handler.removeMessages(1)
            handler.sendEmptyMessage(1)
        }
    }
}
