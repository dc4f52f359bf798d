package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient y02 owner;

    public AbortFlowException(y02 owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }

    @Override
    public Throwable fillInStackTrace() {
        // The stack trace is left empty because this exception only ends collection early, so no
        // frames are captured.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
