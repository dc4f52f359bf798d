/*
 * Adds no members to Annotated; it only tags the types that implement it.
 */
package unnamed;

public interface Marker extends Annotated {
}
