/*
 * Cancels a receive channel with a CancellationException. The cause itself is used if it already
 * is one, a new exception wrapping the cause is created otherwise, and null is passed when there
 * is no cause.
 */
package unnamed;

import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.channels.ReceiveChannel;

import java.util.concurrent.CancellationException;

public abstract class ChannelUtils {
   public static final void closeChannel(ReceiveChannel $this$closeChannel, Throwable cause) {
      CancellationException cancellation = null;
      if (cause != null) {
         if (cause instanceof CancellationException) {
            cancellation = (CancellationException) cause;
         }

         if (cancellation == null) {
            cancellation = ExceptionsKt.CancellationException("Channel was consumed, consumer had failed", cause);
         }
      }

      $this$closeChannel.cancel(cancellation);
   }
}
