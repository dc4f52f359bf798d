/*
 * A shared Kotlin one-argument callback that takes a Boolean and does nothing. The cast in invoke
 * throws if given null or a non-Boolean.
 */
package unnamed;
import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class NoOpBooleanCallback extends Lambda implements Function1 {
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
