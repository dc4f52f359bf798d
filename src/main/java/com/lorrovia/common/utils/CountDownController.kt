/*
 * Runs a main-thread countdown: start posts message 1 to a Handler on the main Looper, and each
 * delivery reports the remaining seconds through onTick, subtracts intervalSeconds and reposts
 * itself intervalSeconds later, until the count is zero or below and onFinish runs. cancel sets a
 * flag and removes pending messages, and an optional Lifecycle observer calls cancel on
 * ON_DESTROY. remainingSeconds, isRunning and isCancelled are shared by start, cancel and the
 * handler.
 */
package com.lorrovia.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class CountDownController(
    var remainingSeconds: Int = 0,
    val intervalSeconds: Int = 1,

    val onTick: ((Int) -> Unit)? = null,
    val onFinish: (() -> Unit)? = null,
    lifecycle: Lifecycle? = null
) {

    private val handler: Handler
    private var isCancelled: Boolean = false
    var isRunning: Boolean = false

    init {
        // The observer removes itself before cancelling, so a destroyed owner keeps no reference
        // to this controller.
        lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    cancel()
                }
            }
        })

        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Drops a message that was already being delivered when cancel ran, so no tick or
                // finish follows a cancel.
                if (isCancelled) return
                if (remainingSeconds <= 0) {
                    onFinish?.invoke()
                    isRunning = false
                    return
                }
                isRunning = true
                onTick?.invoke(remainingSeconds)
                // Example: from 10 with interval 1 it ticks 10, 9, …, 1, and the next delivery
                // sees 0 and finishes; with interval 7 it ticks 10 and 3, then finishes at -4.
                remainingSeconds -= intervalSeconds
                sendMessageDelayed(obtainMessage(1), intervalSeconds * 1000L)
            }
        }
    }


    fun start() {
        isCancelled = false
        if (remainingSeconds <= 0) {
            isRunning = false
            onFinish?.invoke()
            return
        }
        handler.sendMessage(handler.obtainMessage(1))
    }


    fun cancel() {
        isRunning = false
        isCancelled = true
        handler.removeMessages(1)
    }


    // Callers: ForgetPasswordFragment
    constructor(totalSeconds: Int, onTick: ((Int) -> Unit)?, onFinish: (() -> Unit)?) :
        this(remainingSeconds = totalSeconds, onTick = onTick, onFinish = onFinish)
}

/** The account-closing screen's form: counts down from initialSecond, telling onDown each second. */
fun CountDownController(initialSecond: Int, onDown: ((Int) -> Unit)?, onFinish: (() -> Unit)?, lifecycle: Lifecycle? = null) =
    CountDownController(remainingSeconds = initialSecond, onTick = onDown, onFinish = onFinish, lifecycle = lifecycle)
