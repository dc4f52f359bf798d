/*
 * Emits a single START the first time the subscriber count rises above zero, then ignores every
 * later value, including zero or negative counts.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class StartOnceCollector(
    private val flag: FlagHolder,
    private val collector: FlowCollector<SharingCommand>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value <= 0) return
        if (flag.value) return
        flag.value = true
        collector.emit(SharingCommand.START)
    }
}
