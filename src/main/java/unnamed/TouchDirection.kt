package unnamed

/** Direction of a finger swipe over a gallery list item, from ItemGesturesListener. */
enum class TouchDirection { LEFT, RIGHT, UP, DOWN }
