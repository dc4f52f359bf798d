/*
 * createChannel wraps an optional Job in a NoRetryExceptionHandler. executeInScope runs a block
 * through InlineStarter inside a ScopedContinuation built from the caller's continuation and its
 * context.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public abstract class ChannelUtilsKt {

   @NotNull
   public static final DisposableHandle2 createChannel(@Nullable Job job) {
      // A null job is accepted and passed on as is.
      return new NoRetryExceptionHandler(job);
   }

   // Default-argument bridge: bit 0 of the mask means the job was left out.
   public static DisposableHandle2 createChannel$default(Job job, int mask, Object marker) {
      if ((mask & 1) != 0) {
         job = (Job)null;
      }

      return createChannel(job);
   }

   @Nullable
   public static final Object executeInScope(@NotNull BiInvoker block, Continuation continuation) {
      ScopedContinuation scoped = new ScopedContinuation(continuation.getContext(), continuation);
      Object result = InlineStarter.start(scoped, scoped, block);
      // When the block suspended, the caller's original continuation is reported to SuspendProbes.
      // The result, marker or value, is returned unchanged either way.
      if (result == SuspendMarkers.suspended()) {
         SuspendProbes.onSuspended(continuation);
      }
      return result;
   }
}
