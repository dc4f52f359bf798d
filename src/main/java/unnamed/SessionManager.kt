package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The app session's background scope; stop cancels the work still running in it when the
 * application ends.
 */
class SessionManager private constructor() {
    @Volatile
    var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private set

    fun stop() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    companion object {
        @JvmStatic
        val instance: SessionManager by lazy { SessionManager() }
    }
}
