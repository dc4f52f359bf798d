package unnamed

import android.os.Handler
import android.os.Looper

/** Named one-shot tasks run on the main thread after a delay; a name stands for one task at a time. */
object DelayedTaskManager {
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = HashMap<String, Runnable>()

    @JvmStatic
    fun isScheduled(name: String): Boolean = tasks.containsKey(name)

    /** Replaces any task of the same name. */
    @JvmStatic
    fun schedule(name: String, delayMillis: Long, task: () -> Unit) {
        cancel(name)
        val runnable = Runnable {
            tasks.remove(name)
            task()
        }
        tasks[name] = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun cancel(name: String) {
        tasks.remove(name)?.let { handler.removeCallbacks(it) }
    }
}
