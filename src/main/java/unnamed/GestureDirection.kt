package unnamed

/** Direction of a swipe: UP/DOWN/LEFT/RIGHT while dragging an item, TO_* for a flung window. */
enum class GestureDirection { UP, DOWN, LEFT, RIGHT, TO_UP, TO_DOWN, TO_LEFT, TO_RIGHT }
