/*
 * Resumes a suspended continuation with the outcome held in the task's state when an executor runs
 * the task. run unwraps the delegate, installs its thread context and takes the state once. It
 * then resumes the continuation with a cancellation, a failure or the successful value, and
 * restores the context. Subclasses supply the state, the delegate and the cancellation hook. The
 * tracker is incremented on both the normal and failing paths, and any throwable from resuming or
 * from the increment goes to handleFatalException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.ParentJob;

public abstract class ResumableTask extends DelayedTask {
    public int resumeMode;

    public ResumableTask(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    /**
     * A state counts as a failure only when it is a FailedState. Anything else counts as success.
     */
    public Throwable getExceptionalResult(Object state) {
        FailedState failure = state instanceof FailedState ? (FailedState)state : null;
        return failure != null ? failure.cause : null;
    }

    public abstract void onCancelled(Object takeState, Throwable cause);

    public abstract TaskContinuation getDelegate();

    public abstract Object takeState();

    /**
     * The default treats the state itself as the value.
     */
    public Object getSuccessfulResult(Object state) {
        return state;
    }

    @Override
    public final void run() {
        TaskTracker taskTracker = this.tracker;
        try {
            // getDelegate must return a DispatchedResumption. Otherwise the cast throws inside the
            // try and ends up in handleFatalException.
            DispatchedResumption taskContext = (DispatchedResumption)this.getDelegate();
            TaskContinuation delegate = taskContext.continuation;
            Object threadState = taskContext.threadState;
            ExecutionContext context = delegate.getContext();
            Object oldValue = ThreadContextUtils.updateThreadContext(context, threadState);
            ThreadStateHolder undispatchedContinuation;
            // An undispatched completion is looked up only when some thread context was actually
            // installed. It may then decide below whether the context is restored.
            if (oldValue != ThreadContextUtils.noThreadElements) {
                undispatchedContinuation = ContextSupport.undispatchedCompletion(delegate, context, oldValue);
            } else {
                undispatchedContinuation = null;
            }

            try {
                ExecutionContext jobContext = delegate.getContext();
                // Read once, and the same state goes to onCancelled and to the resume.
                Object state = this.takeState();
                Throwable exception = this.getExceptionalResult(state);

                ParentJob job;
                // Only a successful state in a cancellable resume mode checks the parent job.
                // Failures are delivered as they are.
                if (exception == null && ResumeModes.isCancellable(this.resumeMode)) {
                    job = (ParentJob) jobContext.get(ParentJob.KEY);
                } else {
                    job = null;
                }

                // An inactive job replaces the result with its cancellation exception, after
                // onCancelled has seen the state.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    this.onCancelled(state, cause);
                    delegate.resumeWith(Result2.box(ResultFailures.create(cause)));
                } else if (exception != null) {
                    delegate.resumeWith(Result2.box(ResultFailures.create(exception)));
                } else {
                    delegate.resumeWith(Result2.box(this.getSuccessfulResult(state)));
                }
            } finally {
                // The context is restored unless the undispatched completion reports that its
                // thread local should not be cleared.
                if (undispatchedContinuation == null || undispatchedContinuation.clearThreadLocal()) {
                    ThreadContextUtils.restoreThreadContext(context, oldValue);
                }

            }

        } catch (Throwable e) {
            Object result;
            try {
                // Its own failure is captured as a result rather than thrown.
                taskTracker.increment();
                result = Result2.box(UnitValue.INSTANCE);
            } catch (Throwable finallyError) {
                result = Result2.box(ResultFailures.create(finallyError));
            }

            this.handleFatalException(e, Result2.exceptionOrNull(result));
            return;
        }

        Object result;
        try {
            taskTracker.increment();
            result = Result2.box(UnitValue.INSTANCE);
        } catch (Throwable finallyError) {
            result = Result2.box(ResultFailures.create(finallyError));
        }

        this.handleFatalException((Throwable)null, Result2.exceptionOrNull(result));
    }

    public final void handleFatalException(Throwable exception, Throwable finallyException) {
        if (exception != null || finallyException != null) {
            // When both failures are present, the run failure becomes the cause and the tracker
            // failure is attached as suppressed. When neither is present, nothing happens.
            if (exception != null && finallyException != null) {
                ThrowableUtils.addSuppressed(exception, finallyException);
            }

            Throwable cause = exception != null ? exception : finallyException;
            String reason = "Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers";
            Intrinsics.checkNotNull(cause);
            Throwable finalException = new FatalTaskError(reason, cause);
            // The wrapped error is reported through the delegate's context rather than thrown to
            // the executor.
            ExceptionHandling.handle(this.getDelegate().getContext(), finalException);
        }
    }
}
