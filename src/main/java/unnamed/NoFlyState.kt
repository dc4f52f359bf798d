package unnamed

/** Where the drone is against no-fly zones: inside, nearby or outside. */
enum class NoFlyState { IN, NEARBY, OUT }
