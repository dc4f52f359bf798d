package unnamed

/** How a custom remote-controller button is pressed ([code] is the RC's byte). */
enum class ActionType(val code: Byte) {
    SHORT_PRESS(0), LONG_PRESS(1);

    val value: Byte get() = code
}
