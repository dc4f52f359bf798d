/*
 * Single-method callback that receives one value of any type.
 */
package unnamed;

public interface ValueCallback2 {
   void accept(Object value);
}
