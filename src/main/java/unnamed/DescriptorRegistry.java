/*
 * Keeps two maps from CacheKey to RegistryEntry, and on put and remove picks one of them by the
 * entry's isSecondary flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DescriptorRegistry {
    @NotNull
    public final Map<CacheKey, RegistryEntry> primaryMap = new HashMap();
    @NotNull
    public final Map<CacheKey, RegistryEntry> secondaryMap = new HashMap();

    @Nullable
    public final RegistryEntry get(@NotNull CacheKey key, boolean secondary) {
        // Reads only the map chosen by the flag, so the flag must match the entry's isSecondary
        // value or the lookup misses.
        return (RegistryEntry) this.getMap(secondary).get(key);
    }

    @NotNull
    public final Map<CacheKey, RegistryEntry> getMap(boolean secondary) {
        return (Map)(secondary ? this.secondaryMap : this.primaryMap);
    }

    public final void put(@NotNull CacheKey key, @NotNull RegistryEntry value) {
        Map map = this.getMap(value.isSecondary());
        map.put(key, value);
    }

    public final void remove(@NotNull CacheKey key, @NotNull RegistryEntry value) {
        Map map = this.getMap(value.isSecondary());
        Object current = map.get(key);
        // Removes only if the key still maps to an equal entry, so a value that has since replaced
        // it is left in place.
        if (value.equals(current)) {
            map.remove(key);
        }

    }
}
