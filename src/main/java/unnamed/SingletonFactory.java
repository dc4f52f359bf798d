/*
 * A Kotlin no-argument function that builds a new A4gLinkManager each time it is invoked. The
 * synchronized lazy holder in A4gLinkManager calls it at most once.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class SingletonFactory extends Lambda implements Function0 {
   public static final SingletonFactory INSTANCE = new SingletonFactory();

   public SingletonFactory() {
      super(0);
   }

   @Override
   public final A4gLinkManager invoke() {
      return new A4gLinkManager();
   }
}
