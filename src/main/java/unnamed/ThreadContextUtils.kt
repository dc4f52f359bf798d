/*
 * Saves and restores thread state for every ThreadContextElement in a coroutine context.
 * updateThreadContext chooses a path from the element count and returns a token, and
 * restoreThreadContext must later receive the same context and that token. Zero elements give a
 * marker. One element gives that element's own saved state. Several give a DeferredCallList
 * holding each element with its saved state.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val noThreadElements = BracketedString("NO_THREAD_ELEMENTS")

private val countFold = { count: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        val n = count as? Int ?: 1
        if (n == 0) element else n + 1
    } else count
}

private val findFold = { found: ThreadContextElement<Any?>?, element: CoroutineContext.Element ->
    found
        ?: if (element is ThreadContextElement<*>) element as ThreadContextElement<Any?> else null
}

private val updateFold = { state: DeferredCallList, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        state.push(element as ThreadContextElement<Any?>, element.updateThreadContext(state.owner))
    }

    state
}

private fun countThreadElements(context: CoroutineContext)
        = context.fold(0, countFold)!!

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass an earlier count result to skip recounting. For example, 0 goes straight
    // to the marker.
    val state = oldState ?: countThreadElements(context)

    return when (state) {
        0 -> noThreadElements
        is Int -> context.fold(DeferredCallList(context, state), updateFold)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) {
        return
    }

    // Otherwise the token came from the single-element path, so the first element found is the one
    // that saved it.
    if (oldState is DeferredCallList) {
        oldState.invokeAll(context)
    } else {
        (context.fold(null, findFold) as ThreadContextElement<Any?>)
            .restoreThreadContext(context, oldState)
    }
}
