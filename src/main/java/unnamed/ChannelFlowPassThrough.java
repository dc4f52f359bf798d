/*
 * Channel flow operator that passes an upstream flow through without changing its items. Fusion
 * can swap in a new context, buffer capacity or overflow policy. Fusing builds a fresh instance
 * around the same upstream flow, and collecting forwards straight to that flow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.FusibleFlow;

public final class ChannelFlowPassThrough extends ChannelFlowOperator {
    public ChannelFlowPassThrough(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

    // Falls back to the defaults for the arguments whose bits are set in mask
    public ChannelFlowPassThrough(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 6 keeps the given overflow policy but uses the empty context and
        // a capacity of -3.
        this(flow,
                (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 4) != 0 ? -3 : capacity,
                (mask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    @Override
    public FusibleFlow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowPassThrough(this.flow, context, capacity, onBufferOverflow);
    }

    @Override
    public Flow getFlow() {
        return flow;
    }

    @Override
    public Object collectInternal(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(collector, continuation);
        // The suspended marker is passed back so the caller waits; any completed result is
        // reported as Unit.
        return result == IntrinsicsKt.getCoroutineSuspended() ? result : Unit.INSTANCE;
    }
}
