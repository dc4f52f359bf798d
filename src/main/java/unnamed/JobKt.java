/*
 * Helpers for Kotlin coroutine Jobs, each looking up the Job in a CoroutineContext by Job.Key and
 * doing nothing when the context has none. The $default variants follow Kotlin's default-argument
 * scheme: when bit 0 of the mask is set, the optional argument becomes null before they delegate
 * to JobKtBase. For example, cancelCoroutine$default(ctx, c, 1, null) cancels with a null cause.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.Sequence;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public abstract class JobKt {
    public static final DisposableHandle toDisposableHandle(Job job) {
        return new ChildHandle(job);
    }

    public static DisposableHandle toDisposableHandle$default(Job job, int i, Object obj) {
        if ((i & 1) != 0) {
            job = null;
        }
        return JobKtBase.toDisposableHandle(job);
    }

    public static final void cancelCoroutine(CoroutineContext coroutineContext, CancellationException cause) {
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static void cancelCoroutine$default(CoroutineContext coroutineContext, CancellationException cause, int i, Object obj) {
        if ((i & 1) != 0) {
            cause = null;
        }
        JobKtBase.cancelCoroutine(coroutineContext, cause);
    }

    /**
     * Cancels only the children, each with the same cause; the job itself stays active.
     */
    public static final void cancelChildren(CoroutineContext coroutineContext, CancellationException cause) {
        Sequence sequence;
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job == null || (sequence = job.getChildren()) == null) {
            return;
        }
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            ((Job) it.next()).cancel(cause);
        }
    }

    public static void cancelChildren$default(CoroutineContext coroutineContext, CancellationException cause, int i, Object obj) {
        if ((i & 1) != 0) {
            cause = null;
        }
        JobKtBase.cancelChildren(coroutineContext, cause);
    }

    public static final void ensureActiveContext(CoroutineContext coroutineContext) {
        Job job = (Job) coroutineContext.get(Job.Key);
        if (job != null) {
            JobKtBase.ensureActiveJob(job);
        }
    }

    /**
     * Throws the job's own cancellation exception once it is no longer active, so callers stop at
     * this point.
     */
    public static final void ensureActiveJob(Job job) {
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }
}
