package unnamed

/**
 * The kinds of element drawn on the flight and find-drone maps, from bottom to top: the drawing
 * order (zIndex), a type code and the layer id of each.
 */
enum class MapLayer {
    RUNWAY_POLYGON,
    ROUTE_LINE,
    PULL_WIRE_LINE,
    LINE,
    WAYPOINT_LINE,
    FLIED_WAYPOINT_LINE,
    TAKEOFF_POINT,
    HOME_POINT,
    GRAY_HOME_POINT,
    INTEREST_POINT,
    ROUTE_POINT,
    RC_POINT,
    FLY_POINT,
    /** The whole recorded route of a flight replay. */
    ALL_ROUTE;

    val zIndex: Int get() = ordinal * 10
    val code: Int get() = ordinal

    fun code(): Int = code

    fun getLayerId(): String = name.lowercase()
}

/** The name the flight replay map uses. */
typealias MarkerType = MapLayer
