package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Discards the result. Used for heartbeat publishes, where no answer is needed.
 */
public final class NoOpBooleanCallback extends f83 implements Function1 {
   public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

   public NoOpBooleanCallback() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      this.invoke(((Boolean) value).booleanValue());
      return dj6.a;
   }

   public final void invoke(boolean it) {
   }
}
