/*
 * Makes lock() interruptible by a supplied check: it waits in short timed attempts instead of one
 * blocking call, runs checkCancelled between attempts, and hands interruption to a supplied
 * handler.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CancellableLock extends LockWrapper {
   public final Runnable checkCancelled;
   public final Function1 interruptedExceptionHandler;

   /**
    * Wraps a new ReentrantLock; the delegated constructor runs its own null checks before these
    * repeat them.
    */
   public CancellableLock(Runnable checkCancelled, Function1 interruptedExceptionHandler) {
      this((Lock)(new ReentrantLock()), checkCancelled, interruptedExceptionHandler);
      Intrinsics.checkNotNullParameter(checkCancelled, "checkCancelled");
      Intrinsics.checkNotNullParameter(interruptedExceptionHandler, "interruptedExceptionHandler");
   }

   public CancellableLock(Lock lock, Runnable checkCancelled, Function1 interruptedExceptionHandler) {
      super(lock);
      Intrinsics.checkNotNullParameter(lock, "lock");
      Intrinsics.checkNotNullParameter(checkCancelled, "checkCancelled");
      Intrinsics.checkNotNullParameter(interruptedExceptionHandler, "interruptedExceptionHandler");
      this.checkCancelled = checkCancelled;
      this.interruptedExceptionHandler = interruptedExceptionHandler;
   }

   // Polls the lock so that cancellation is checked while waiting.
   @Override
   public void lock() {
      try {
         while(true) {
            // Each attempt waits at most 50 ms, so checkCancelled runs about every 50 ms while
            // another thread holds the lock.
            boolean acquired = this.getLock().tryLock(50L, TimeUnit.MILLISECONDS);
            if (acquired) {
               return;
            }

            // An exception thrown here leaves lock() without the lock held.
            this.checkCancelled.run();
         }
      } catch (InterruptedException ie) {
         // After the handler returns, lock() returns normally without holding the lock.
         this.interruptedExceptionHandler.invoke(ie);
      }

   }
}
