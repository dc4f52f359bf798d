package unnamed

/** Drone GPS quality by its precision: GOOD up to 25, MIDDLE below 45, else POOR. */
enum class GpsQuality { UNKNOWN, GOOD, MIDDLE, POOR }
