package unnamed

/** The remote controller's two dials. */
enum class WheelType(val value: Byte) {
    LEFT(0),
    RIGHT(1),
}
