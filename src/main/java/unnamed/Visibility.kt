package unnamed

/** Whether a panel of the flight screen shows. */
enum class Visibility { VISIBLE, GONE }
