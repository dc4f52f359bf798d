package unnamed

/** Stage of a layout animation on the flight screen (map and small window swaps). */
enum class AnimState { START, REFRESH, END }
