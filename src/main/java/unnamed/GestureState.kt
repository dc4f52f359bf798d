package unnamed

/** Touch gesture in progress on a list item or the video view. IDEL is the idle state. */
enum class GestureState { IDEL, SINGLE_DOWN, SCROLL, LONG, DRAG }
