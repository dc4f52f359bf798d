package unnamed

/** The remote controller's two dials. */
enum class WheelType {
    LEFT,
    RIGHT,
}
