package unnamed;
import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Discards the result. Used for heartbeat publishes, where no answer is needed.
 */
public final class NoOpBooleanCallback extends Lambda implements rb2 {
   public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

   public NoOpBooleanCallback() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      this.invoke(((Boolean) value).booleanValue());
      return Unit.INSTANCE;
   }

   public final void invoke(boolean it) {
   }
}
