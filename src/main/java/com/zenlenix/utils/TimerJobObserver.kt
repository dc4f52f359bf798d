package com.zenlenix.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reacts only to ON_DESTROY; every other lifecycle event is ignored.
 */
internal class TimerJobObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            throw NullPointerException()
        }
    }
}
