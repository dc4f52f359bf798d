/*
 * Sends one element to a channel from non-suspending code. It tries a non-blocking send first and
 * blocks the calling thread only when the channel has no room.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.runBlocking

/**
 * 向通道发送元素，无法立即发送时阻塞当前线程直到发送完成或通道关闭
 */
object SuspendRunner {

    @OptIn(InternalCoroutinesApi::class)
    fun <T> execute(suspendTask: SendChannel<T>, t: T): ChannelResult<Unit> {
        // onSuccess is inline, so this return leaves execute at once when trySend succeeds.
        suspendTask.trySend(t).onSuccess { return ChannelResult.success(Unit) }
        return runBlocking {
            // If send throws, for example on a closed channel, the exception becomes a closed
            // ChannelResult instead of propagating.
            runCatching {
                suspendTask.send(t)
            }.fold(
                onSuccess = { ChannelResult.success(Unit) },
                onFailure = { ChannelResult.closed(it) }
            )
        }
    }
}
