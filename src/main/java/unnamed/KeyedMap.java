/*
 * Map interface, marked for Kotlin, adding a getValue(key) lookup.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

public interface KeyedMap extends Map, KMappedMarker {
    Object getValue(Object key);
}
