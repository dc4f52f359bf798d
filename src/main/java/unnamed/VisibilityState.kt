package unnamed

/** Which side of the camera quick settings is open, or none. */
enum class VisibilityState { GONE, LEFT_CHECK, RIGHT_CHECK }
