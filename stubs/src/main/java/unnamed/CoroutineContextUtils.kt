// Stand-in: public replacements for two kotlinx.coroutines internals (thread-context counting and
// running a block in a flow's context) that the app's copy of a coroutines flow operator calls.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.withContext

object ThreadContextUtils {
    /** How many thread-context elements [context] holds. */
    fun countThreadElements(context: CoroutineContext): Int =
        context.fold(0) { n, element -> if (element is ThreadContextElement<*>) n + 1 else n }
}

object UndispatchedContextUtils {
    /** Runs [block] with [value] in [context]; [countOrElements] is the count taken beforehand. */
    suspend fun <T> runInContext(context: CoroutineContext, value: T, countOrElements: Any, block: suspend (T) -> Unit) =
        withContext(context) { block(value) }
}
