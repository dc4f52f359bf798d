/*
 * Wraps a known value in an already initialized Lazy that returns it.
 */
package unnamed;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class ValueWrapperFactory extends LazyKt {
   public static Lazy wrap(final Object value) {
      return new InitializedLazyImpl(value);
   }
}
