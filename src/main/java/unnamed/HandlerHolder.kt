package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The shared handler of the main thread.
 */
object HandlerHolder {
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
