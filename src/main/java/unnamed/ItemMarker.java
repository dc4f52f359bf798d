/*
 * Marker interface that adds no members beyond those of ClassInfoSource.
 */
package unnamed;

public interface ItemMarker extends ClassInfoSource {
}
