package unnamed

/**
 * The eight stick slots of the custom stick page, or UNKNOWN for a drop on none. Each slot lies
 * on one of four axes (left stick vertical/horizontal, right stick vertical/horizontal) at its
 * upper (top or left) or lower (bottom or right) end.
 */
enum class RectLocation(private val axis: Int, private val upper: Boolean) {
    LEFT_STICK_TOP(0, true),
    LEFT_STICK_BOTTOM(0, false),
    LEFT_STICK_LEFT(1, true),
    LEFT_STICK_RIGHT(1, false),
    RIGHT_STICK_TOP(2, true),
    RIGHT_STICK_BOTTOM(2, false),
    RIGHT_STICK_LEFT(3, true),
    RIGHT_STICK_RIGHT(3, false),
    UNKNOWN(-1, false);

    fun axis(): Int = axis

    fun isUpper(): Boolean = upper

    /** The end of the axis: 0 upper (top/left), 1 lower (bottom/right). */
    fun side(): Int = if (upper) 0 else 1
}
