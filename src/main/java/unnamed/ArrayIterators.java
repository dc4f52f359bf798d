/*
 * Returns an iterator over a non-null array through Kotlin's array iterator helper.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayIterators {
   public static final Iterator iteratorOf(Object[] array) {
      Intrinsics.checkNotNullParameter(array, "array");
      return ArrayIteratorKt.iterator(array);
   }
}
