/*
 * A cancellation exception that records which flow collector aborted, and skips stack capture so
 * that throwing it stays cheap.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient FlowCollector owner;

    public AbortFlowException(FlowCollector owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public Throwable fillInStackTrace() {
        // The stack trace is left empty and the superclass capture is never called.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
