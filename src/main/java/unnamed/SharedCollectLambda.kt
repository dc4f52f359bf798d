/*
 * Body of LazySharingStarted's command flow: collects the subscriber count through a
 * StartOnceCollector, giving each collection its own fresh flag.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

class SharedCollectLambda(
    private val subscriptionCount: StateFlow<Int>

) : suspend (FlowCollector<SharingCommand>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SharingCommand>) {
        val started = FlagHolder()// mutable flag wrapped so the collector can update it
        // Collecting a StateFlow never completes, so the command flow stays active until
        // cancelled.
        subscriptionCount.collect(
            StartOnceCollector(started, collector)
        )
    }
}
