/*
 * Marker interface with one stateless implementation, shared through its INSTANCE singleton.
 */
package unnamed;

public interface Placeholder {
  final class PlaceholderImpl implements Placeholder {
    public static final Placeholder.PlaceholderImpl INSTANCE = new Placeholder.PlaceholderImpl();
  }
}
