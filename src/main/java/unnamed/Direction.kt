package unnamed

/**
 * Which way a stick is pushed along one axis, or not at all.
 */
enum class Direction {
    IDLE,
    LEFT,
    RIGHT,
}
