package unnamed

/** Stage of a shot that takes several frames. */
enum class TakeStatus { IDLE, TAKE_PROGRESS, TAKE_FINISH }
