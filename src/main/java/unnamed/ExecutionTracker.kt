package unnamed

import android.os.SystemClock
import com.zenlenix.log.LogUtil

/**
 * Logs how long the home screen ran, from init to release.
 */
object ExecutionTracker {
    private var startedAt = 0L

    fun init() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun release() {
        if (startedAt == 0L) return
        LogUtil.infoWithTag("ExecutionTracker", "home screen ran ${SystemClock.elapsedRealtime() - startedAt} ms")
        startedAt = 0L
    }
}
