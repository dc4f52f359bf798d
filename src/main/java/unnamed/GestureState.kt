package unnamed

/**
 * Touch gesture in progress on a list item or the video view. IDEL is the idle state; SCALE and
 * DOUBLE_MOVE are two-finger gestures, MULTIPLE_DOWN a second finger before either started.
 */
enum class GestureState { IDEL, SINGLE_DOWN, DOUBLE_TAP, SCROLL, LONG, DRAG, MULTIPLE_DOWN, SCALE, DOUBLE_MOVE }
