package unnamed

/** The settings of one waypoint, in the order of its option list. */
enum class WaypointOptionType {
    CAMERA,
    HEIGHT,
    SPEED,
    YAW,
    GIMBAL,
    ZOOM,
    HOVER
}
