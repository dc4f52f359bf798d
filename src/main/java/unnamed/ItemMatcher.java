/*
 * Declares item matching, taking the next item, and filling an array with count items.
 */
package unnamed;

public interface ItemMatcher {

    boolean matches(Object item);

    Object next();

    void fill(Object[] array, int count);
}
