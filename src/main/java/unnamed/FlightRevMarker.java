package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Declares no members and only extends KMappedMarker as a type.
 */
public interface FlightRevMarker extends KMappedMarker {
}
