package com.zenlenix.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Reacts only to ON_DESTROY, where it cancels the timer job; every other lifecycle event is ignored.
 */
internal class TimerJobObserver(private val job: Job?) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            job?.cancel()
        }
    }
}
