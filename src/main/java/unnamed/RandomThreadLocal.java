/*
 * Thread-local that creates a new Random for each thread on that thread's first get.
 */
package unnamed;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
   @Override
   public Random initialValue() {
      return new Random();
   }
}
