package unnamed

import androidx.lifecycle.Observer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

class LiveDataPoller(private val intervalMs: Long) {
    private var isRunning = false
    private var liveData: CompletableDeferred<Any?>? = null
    val observer = Observer<Any> {
        dispatchValue(this, it)
    }


    private fun dispatchValue(viewModel: LiveDataPoller, it: Any?) {
        // complete() on an already completed deferred is ignored, so only the first value, or the
        // null from clear, is kept.
        viewModel.liveData?.complete(it)
    }

    /**
     * Runs [block] every [intervalMs] ms until a value arrives through [observer]
     * or [clear] is called, then returns that value.
     */
    suspend fun pollLoop(block: () -> Unit): Any? {
        if (!isRunning) {
            isRunning = true
            liveData = CompletableDeferred()
            // The check runs only after each delay, so block always runs at least once, and a
            // value that arrives mid-delay is returned only when that delay ends.
            while (liveData?.isCompleted == false) {
                block()
                delay(intervalMs)
            }
            isRunning = false
        }
        return liveData?.getCompleted()
    }

    fun clear() {
        liveData?.complete(null)
    }

}
