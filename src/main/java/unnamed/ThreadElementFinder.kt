/*
 * Fold step that keeps the first ThreadContextElement met in a coroutine context, leaving it
 * unchanged for later elements. From a null start, a context without one folds to null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadElementFinder : (ThreadContextElement<Any?>?, CoroutineContext.Element) -> ThreadContextElement<Any?>? {
    override fun invoke(
        found: ThreadContextElement<Any?>?,
        element: CoroutineContext.Element,
    ): ThreadContextElement<Any?>? {
        return found
            ?: if (element is ThreadContextElement<*>) element as ThreadContextElement<Any?> else null
    }
}
