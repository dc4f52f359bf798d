/*
 * Coroutine that resumes its continuation directly, saving and restoring thread-context elements
 * around the resume. The constructor adds ThreadLocalKey.key to the context if it is absent. When
 * the continuation's context has no CoroutineDispatcher, it also stores thread-context state in
 * the per-thread slot. afterResume restores any saved state first, then installs the delegate's
 * context while resuming it. Afterwards it restores that context unless an undispatched coroutine
 * found by updateUndispatched had nothing saved.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class UndispatchedCoroutine extends BaseScopeCoroutine<Object> {
   /**
    * Per-thread pair of a context and the old thread-context value to restore; null means nothing
    * is saved.
    */
   public ThreadLocal<Pair<CoroutineContext, Object>> threadLocalState;


   public UndispatchedCoroutine(CoroutineContext context, Continuation<Object> uCont) {
      super(context.get(ThreadLocalKey.key) == null ? context.plus(ThreadLocalKey.key) : context, uCont);
      threadLocalState = new ThreadLocal<>();
      var resultContext = uCont.getContext();
      var hasDispatcher = resultContext.get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher;

      if (hasDispatcher == false) {
         // The update is undone at once; only the returned old value is kept, for afterResume to
         // restore.
         var state = ThreadContextUtils.updateThreadContext(context, null);
         ThreadContextUtils.restoreThreadContext(context, state);
         this.saveThreadLocal(context, state);
      }
   }



   @Override
   public void afterResume(@Nullable Object state) {
      var threadLocalPair = threadLocalState.get();
      UndispatchedCoroutine undispatched = null;
      if (threadLocalPair != null) {
         ThreadContextUtils.restoreThreadContext(threadLocalPair.getFirst(), threadLocalPair.getSecond());
         threadLocalState.set(null);
      }
      var result = CompletionState.recoverResult(state, this.delegate);
      final Continuation cont = delegate;
      CoroutineContext context = cont.getContext();
      var oldValue = ThreadContextUtils.updateThreadContext(context, (Object)null);
      // With no thread elements in the context, updateUndispatched is skipped and undispatched
      // stays null, so the finally block restores unconditionally.
      if (oldValue != ThreadContextUtils.noThreadElements) {

         undispatched = UndispatchedKt.updateUndispatched(cont, context, oldValue);
      }
      try {
         this.delegate.resumeWith(result);
         Unit unit = Unit.INSTANCE;
      } finally {
         if (undispatched == null || undispatched.clearThreadLocal()) {
            ThreadContextUtils.restoreThreadContext(context, oldValue);
         }
      }

   }

   /**
    * Reports whether saved state was present and clears it; afterResume uses the result to decide
    * whether to restore the context itself.
    */
   public final boolean clearThreadLocal() {
      if (threadLocalState.get() == null) {
         return false;
      } else {
         this.threadLocalState.set(null);
         return true;
      }
   }
   public final void saveThreadLocal(CoroutineContext context, Object oldValue) {
      threadLocalState.set(Tuples.to(context, oldValue));
   }
}
