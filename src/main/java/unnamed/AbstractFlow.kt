// SafeCollector 是 kotlinx.coroutines 的内部类
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

/**
 * Subclasses implement flowCollect; collect wraps the caller's collector before handing it over.
 */
abstract class AbstractFlow<T> : Flow<T> {
    public abstract suspend fun flowCollect(collector: FlowCollector<T>)

    public override suspend fun collect(collector: FlowCollector<T>) {
        // SafeCollector is built with the collecting coroutine's context, so it can check that
        // emissions stay in that context.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            flowCollect(safeCollector)
        } finally {
            // This runs in finally, so the wrapper's intercepted continuation is released even
            // when flowCollect throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }
}
