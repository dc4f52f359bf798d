package unnamed

/**
 * Where the drone is flown; the home screen starts from outdoors.
 */
enum class FlyMode {
    OUT,
}
