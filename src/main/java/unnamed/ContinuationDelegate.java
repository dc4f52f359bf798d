/*
 * Declares operations for resuming a waiting computation with a value or exception, setting a
 * cancellation handler and completing a resume by token. DefaultImpls.tryResume fills an omitted
 * idempotent argument before calling the instance method.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface ContinuationDelegate extends uo0 {

    Object tryResume(Object value, Object idempotent);

    Object tryResumeWithException(Throwable exception);

    void setCancellationHandler(Function1 handler);

    void resumeOnDispatcher(hp0 dispatcher, Object value);

    void resume(Object value, Function1 onCancellation);

    Object tryResumeWithHandler(Object value, Object idempotent, Function1 onCancellation);

    void completeResume(Object token);

    abstract class DefaultImpls {
        
        public static Object tryResume(
            ContinuationDelegate selectize,
            Object result,
            Object idempotent,
            int i,
            Object object) {
            // A non-null trailing marker means a super call with default arguments, which is
            // refused.
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryResume");
            }

            // Mask bit 2 marks idempotent as omitted, so mask 2 or 3 sends null.
            if ((i & 2) != 0) {
                idempotent = null;
            }

            return selectize.tryResume(result, idempotent);
        }
        
    }
    
}
