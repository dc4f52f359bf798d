package unnamed;

import java.util.Iterator;

public abstract class ArrayIterators {
   public static final Iterator iteratorOf(Object[] array) {
      Intrinsics.i(array, "array");
      // Returns an iterator over the given array's elements.
      return new ArrayIterator(array);
   }
}
