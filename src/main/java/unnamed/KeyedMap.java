package unnamed;

import java.util.Map;

/**
 * Adds a getValue lookup to Map. What happens on a missing key is up to implementations.
 */
public interface KeyedMap extends Map, MappedMarker {
    Object getValue(Object key);
}
