/*
 * Static helpers over Kotlin's SetBuilder: newBuilder returns a mutable builder typed as Set,
 * build finalizes it, and singleton2 wraps Collections.singleton.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.internal.Intrinsics;

public abstract class SetFactory {
   public static Set newBuilder() {
      return new SetBuilder();
   }

   public static Set newBuilder(int capacity) {
      return new SetBuilder(capacity);
   }

   public static Set build(Set builder) {
      Intrinsics.checkNotNullParameter(builder, "builder");
      // The argument must be a builder from newBuilder; any other Set fails the cast with
      // ClassCastException.
      return ((SetBuilder)builder).build();
   }

   public static Set singleton2(Object element) {
      Set set = Collections.singleton(element);
      Intrinsics.checkNotNullExpressionValue(set, "singleton(...)");
      return set;
   }
}
