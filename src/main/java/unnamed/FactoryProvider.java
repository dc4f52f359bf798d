/*
 * A zero-argument Kotlin function that returns a new DoubleReceiverGetter.Factory around the
 * stored getter on each call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda implements Function0 {
   public final DoubleReceiverGetter getter;

   public FactoryProvider(DoubleReceiverGetter getter) {
      // Zero is the function arity recorded by the Lambda base.
      super(0);
      this.getter = getter;
   }

   @Override
   public final DoubleReceiverGetter.Factory invoke() {
      return new DoubleReceiverGetter.Factory(this.getter);
   }
}
