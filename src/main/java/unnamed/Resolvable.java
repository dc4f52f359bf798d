/*
 * Adds a matches test for an arbitrary value to ResultSource.
 */
package unnamed;

public interface Resolvable extends ResultSource {
  boolean matches(Object value);
}
