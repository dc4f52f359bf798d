package unnamed;

/**
 * Declares no members and only extends CollectionMarker as a type.
 */
public interface FlightRevMarker extends CollectionMarker {
}
