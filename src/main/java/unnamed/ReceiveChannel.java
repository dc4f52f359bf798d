/*
 * The receive side of a coroutine channel, with entry points for select, suspending receive and
 * iteration, plus cancel. DefaultImpls supplies the Kotlin default-argument bridge for cancel.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.selects.SelectClause1;

public interface ReceiveChannel {

  SelectClause1 n();

  Object a(Continuation continuation);

  Object p();

  ChannelIterator iterator();

  void cancel(CancellationException cause);

  abstract class DefaultImpls {
    public static void cancel$default(ReceiveChannel channel, CancellationException cause, int mask, Object superMarker) {
      if (superMarker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
      } else {
        // Bit 0 of mask marks the cause argument as omitted, so the channel is cancelled with a
        // null cause.
        if ((mask & 1) != 0) {
          cause = null;
        }

        channel.cancel(cause);
      }
    }
  }
}
