/*
 * Holds one Map that must not be null, checked at construction, and stores the caller's instance
 * as is.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapWrapper {
    public final Map map;

    public MapWrapper(Map map) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.map = map;
    }

    public final Map getMap() {
        return this.map;
    }
}
