package unnamed

import com.torrelin.resource.R

/**
 * How a custom stick mode is drawn; UNKNOWN when none is chosen. Each mode moves the drone along
 * one axis: its primary direction goes on one slot of a stick axis and its secondary on the other.
 */
enum class StickModeStyle(
    private val primary: RockerDirection,
    private val secondary: RockerDirection,
    private val label: Int,
    private val altLabel: Int
) {
    UNKNOWN(RockerDirection.UNKNOWN, RockerDirection.UNKNOWN, 0, 0),
    LEFT_RIGHT(RockerDirection.LEFT_RIGHT_MOVE, RockerDirection.RIGHT_LEFT_MOVE,
        R.string.Settings_Control_Control_Stick_Mode_Left, R.string.Settings_Control_Control_Stick_Mode_Right),
    TOP_BOTTOM(RockerDirection.FORWARD_BACKWARD, RockerDirection.BACKWARD_FORWARD,
        R.string.Settings_Control_Control_Stick_Mode_Forward, R.string.Settings_Control_Control_Stick_Mode_Backward),
    TURN_LEFT_RIGHT(RockerDirection.LEFT_RIGHT_TURN, RockerDirection.RIGHT_LEFT_TURN,
        R.string.Settings_Control_Control_Stick_Mode_Turn_Left, R.string.Settings_Control_Control_Stick_Mode_Turn_Right),
    TURN_DOWN_UP(RockerDirection.UP_DOWN, RockerDirection.DOWN_UP,
        R.string.Settings_Control_Control_Stick_Mode_Up, R.string.Settings_Control_Control_Stick_Mode_Down);

    /** The name, used as the drag clip label and the key of the mode buttons. */
    fun key(): String = name

    fun primarySlot(): RockerDirection = primary

    fun secondarySlot(): RockerDirection = secondary

    fun labelRes(): Int = label

    fun altLabelRes(): Int = altLabel

    // Names the flight screen's stick guide reads.
    val firstPosition get() = primary
    val secondPosition get() = secondary
    val firstLabel get() = label
    val secondLabel get() = altLabel

    companion object {
        /** The mode that moves along the given direction, UNKNOWN for none. */
        @JvmStatic
        fun of(direction: RockerDirection): StickModeStyle =
            values().firstOrNull { it != UNKNOWN && (it.primary == direction || it.secondary == direction) } ?: UNKNOWN
    }
}
