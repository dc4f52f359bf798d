package unnamed

import androidx.lifecycle.Observer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

class LiveDataPoller<T>(private val intervalMs: Long) {
    private var isRunning = false
    private var liveData: CompletableDeferred<T?>? = null
    val observer = Observer<T> {
        dispatchValue(this, it)
    }

    /** The same observer, under the name the compass calibration screen uses. */
    val responseObserver: Observer<T> get() = observer


    private fun dispatchValue(viewModel: LiveDataPoller<T>, it: T?) {
        // complete() on an already completed deferred is ignored, so only the first value, or the
        // null from clear, is kept.
        viewModel.liveData?.complete(it)
    }

    /**
     * Runs [block] every [intervalMs] ms until a value arrives through [observer]
     * or [clear] is called, then returns that value.
     */
    suspend fun pollLoop(block: () -> Unit): T? {
        if (!isRunning) {
            isRunning = true
            liveData = CompletableDeferred()
            try {
                // The check runs only after each delay, so block always runs at least once, and a
                // value that arrives mid-delay is returned only when that delay ends.
                while (liveData?.isCompleted == false) {
                    block()
                    delay(intervalMs)
                }
            } finally {
                isRunning = false
            }
        }
        return liveData?.await()
    }

    fun clear() {
        liveData?.complete(null)
    }

}
