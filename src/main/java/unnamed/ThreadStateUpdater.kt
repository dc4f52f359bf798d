/*
 * Fold step that, for each ThreadContextElement, updates its thread state using the list's owner
 * context. It then pushes the element with its returned old state onto the list, so the list can
 * restore them all later.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadStateUpdater : (DeferredCallList, CoroutineContext.Element) -> DeferredCallList {
    override fun invoke(state: DeferredCallList, element: CoroutineContext.Element): DeferredCallList {
        if (element is ThreadContextElement<*>) {
            val threadContextElement = element as ThreadContextElement<Any?>
            state.push(threadContextElement, threadContextElement.updateThreadContext(state.owner))
        }

        return state
    }
}
