/*
 * A SharingStarted policy that issues START once, when the first subscriber appears, and never
 * STOP, so sharing continues after subscribers leave.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

class LazySharingStarted : SharingStarted {
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        flow(SharedCollectLambda(subscriptionCount))

    override fun toString(): String = "SharingStarted.Lazily"
}
