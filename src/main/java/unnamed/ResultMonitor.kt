package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat

/**
 * Watches the location permission in the background, once a second, and hands each change to the
 * listener on the main thread (the first check counts as a change). Stop the returned task to end it.
 */
@Suppress("FunctionName")
fun ResultMonitor(context: Context, listener: ResultListener<Boolean>): BackgroundTask {
    val appContext = context.applicationContext ?: context
    val main = Handler(Looper.getMainLooper())
    return BackgroundTask.runInBackground {
        var last: Boolean? = null
        try {
            while (!Thread.currentThread().isInterrupted) {
                val granted = ContextCompat.checkSelfPermission(
                    appContext, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                if (granted != last) {
                    last = granted
                    main.post { listener.onResult(granted) }
                }
                Thread.sleep(1000)
            }
        } catch (e: InterruptedException) {
            // stop() ends the watch.
        }
    }
}
