/*
 * Adapts an upstream flow into a ChannelFlow whose subclasses only implement collectInternal,
 * which emits values of type T to whatever collector it is given. Collection takes one of three
 * paths. With no channel requested and a context that changes nothing, it collects directly in the
 * caller's coroutine. When the merged context keeps the same interceptor, it collects in that
 * context without a channel. Otherwise ChannelFlow's buffered path runs, and collectTo feeds a
 * SendingCollector over the producer scope.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class ChannelFlowOperator<S, T>(
        @JvmField val flow: Flow<S>,
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    override suspend fun collect(collector: FlowCollector<T>) = collector.collectImpl()

    override suspend fun collectTo(scope: ProducerScope<T>) = collectInternal(SendingCollector(scope))

    private suspend fun FlowCollector<T>.collectImpl() {
        // Only OPTIONAL_CHANNEL may skip the channel; any explicit buffer capacity always falls
        // through to super.collect.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val currentContext = coroutineContext
            val newContext = currentContext + context
            if (newContext == currentContext) {
                return collectInternal(this)
            } else if (newContext[ContinuationInterceptor] == currentContext[ContinuationInterceptor]) {
                return collectOnContext(this, newContext)
            }
        }
        return super.collect(this)
    }

    suspend fun collectOnContext(collector: FlowCollector<T>, context: CoroutineContext) {
        // collectInternal runs inside this call with the collector it passes in as it.
        dc0.c(context, dc0.a(collector, coroutineContext)) {
            collectInternal(it)
        }
    }

    abstract suspend fun collectInternal(collector: FlowCollector<T>)

    override fun toString(): String = "$flow -> ${super.toString()}"
}
