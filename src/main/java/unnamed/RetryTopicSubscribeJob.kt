/*
 * Sends the same command to the current SDK up to five times, 500 ms apart, skipping sends once
 * the scope is no longer active.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun CoroutineScope.retryTopicSubscribe() {
    for (i in 0 until 5) {
        if (isActive) {
            DjiSdkComponent.sendCommand(SdkManager.currentSDK, Commands.ET_1D)
            delay(500)
        }
    }
}
