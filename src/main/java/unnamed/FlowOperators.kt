/*
 * Supplies a dropWhile operator for Flow. Each collect builds a new flag and wraps the downstream
 * collector, which skips upstream values while the predicate holds. From the first value that
 * fails the predicate onward, it forwards every value.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FlowOperators {

    /**
     * 丢弃满足条件的前导元素，直到遇到第一个不满足条件的元素
     */
    @JvmStatic
    fun <T> dropWhile(
        flow: Flow<T>,
        predicate: suspend (T) -> Boolean
    ): Flow<T> = object : Flow<T> {

        override suspend fun collect(collector: FlowCollector<T>) {
            // A fresh flag for each collect means every new collector starts in dropping mode
            // again.
            val flag = Ref.BooleanRef()
            val dropCollector = DropWhileCollector(flag, collector, predicate)
            flow.collect(dropCollector)
        }
    }

    private class DropWhileCollector<T>(
        private val flag: Ref.BooleanRef,
        private val collector: FlowCollector<T>,
        private val predicate: suspend (T) -> Boolean
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            if (flag.element) {
                collector.emit(value)
                return
            }
            if (predicate(value)) {
                return
            }
            // Once set, the predicate is never called again; for values 1, 2, 5, 1 and predicate
            // "< 3", the output is 5, 1.
            flag.element = true
            collector.emit(value)
        }

    }

}
