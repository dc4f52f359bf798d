package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.ArrayIterator;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayIterators {
   public static final Iterator iteratorOf(Object[] array) {
      Intrinsics.checkNotNullParameter(array, "array");
      // Returns an iterator over the given array's elements.
      return new ArrayIterator(array);
   }
}
