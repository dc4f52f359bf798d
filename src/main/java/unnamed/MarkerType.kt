package unnamed

/** Tags the replay map's overlays by kind; the code goes into each point or line style. */
enum class MarkerType(val code: Int) {
    RC_POINT(1),
    HOME_POINT(2),
    TAKEOFF_POINT(3),
    FLY_POINT(4),
    ROUTE_LINE(5),
    ALL_ROUTE(6)
}
