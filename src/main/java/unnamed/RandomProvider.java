/*
 * Supplies Kotlin's PlatformRandom with a java.util.Random taken from a RandomThreadLocal. Each
 * thread therefore draws from its own Random instance.
 */
package unnamed;

import java.util.Random;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.PlatformRandom;

public final class RandomProvider extends PlatformRandom {
   public final RandomThreadLocal randomHolder = new RandomThreadLocal();

   @Override
   public Random getRandom() {
      Object random = this.randomHolder.get();
      Intrinsics.checkNotNullExpressionValue(random, "get(...)");
      return (Random)random;
   }
}
