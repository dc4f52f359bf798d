/*
 * Fold step over a coroutine context, starting from 0. It gives 0 with no ThreadContextElement,
 * the element itself with one, and the count with more than one.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ElementCounter : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(count: Any?, element: CoroutineContext.Element): Any? {
        return if (element is ThreadContextElement<*>) {
            val n = count as? Int ?: 1
            if (n == 0) element else n + 1
        } else count
    }
}
