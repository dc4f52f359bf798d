package unnamed

/** How a custom stick mode is drawn; UNKNOWN when none is chosen. */
enum class StickModeStyle { UNKNOWN, LEFT_RIGHT, TOP_BOTTOM, TURN_LEFT_RIGHT, TURN_DOWN_UP }
