package unnamed

import kotlin.concurrent.thread

/**
 * Work run once on its own background thread, off the main thread.
 */
class BackgroundTask private constructor(private val worker: Thread) {

    /** Interrupts the work; work that does not check for interruption runs to its end. */
    fun stop() {
        worker.interrupt()
    }

    companion object {
        @JvmStatic
        fun runInBackground(block: () -> Unit): BackgroundTask =
            BackgroundTask(thread(name = "BackgroundTask") { block() })
    }
}
