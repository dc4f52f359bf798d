/*
 * Declares a readable count and an operation to increment it.
 */
package unnamed;

public interface Counter {
   int getCount();

   void increment();
}
