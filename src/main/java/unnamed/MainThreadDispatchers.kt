/*
 * Builds Handlers on a given Looper, preferring asynchronous ones whose messages are not held back
 * by synchronization barriers. It also creates frameDispatcher from an async main-Looper Handler
 * when the object is first used.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    val frameDispatcher: HandlerDispatcher? = runCatching {
        // runCatching leaves frameDispatcher null instead of failing object initialization if
        // building it throws.
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    /**
     * 创建绑定到指定Looper的Handler，async为true时尽量创建异步Handler
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (!async) {
            Handler(looper)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28+ 使用官方公开接口
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // API 28以下通过反射调用隐藏构造器，不存在时退回普通Handler
            val constructor = try {
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                    )
            } catch (e: NoSuchMethodException) {
                // Versions without the three-argument constructor get a synchronous Handler.
                return Handler(looper)
            }
            // The trailing true is the async flag, and the null callback leaves message handling
            // to the Handler itself.
            constructor.newInstance(looper, null, true)
        }
    }
}
