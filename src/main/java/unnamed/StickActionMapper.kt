package unnamed

import kotlin.Pair

/**
 * The two actions of one stick axis (pushed up or right first, then down or left) for the direction
 * the remote reports for that axis; null for an unknown direction.
 */
object StickActionMapper {
    @JvmStatic
    fun fromValue(direction: RockerDirection): Pair<StickAction, StickAction>? = when (direction) {
        RockerDirection.FORWARD -> StickAction.MOVING_FORWARD to StickAction.STEP_BACK
        RockerDirection.BACKWARD -> StickAction.STEP_BACK to StickAction.MOVING_FORWARD
        RockerDirection.LEFT -> StickAction.LEFT_SHIFT to StickAction.MOVE_RIGHT
        RockerDirection.RIGHT -> StickAction.MOVE_RIGHT to StickAction.LEFT_SHIFT
        RockerDirection.UP -> StickAction.RISING to StickAction.DECREASE
        RockerDirection.DOWN -> StickAction.DECREASE to StickAction.RISING
        RockerDirection.TURN_LEFT -> StickAction.TURN_LEFT to StickAction.TURN_RIGHT
        RockerDirection.TURN_RIGHT -> StickAction.TURN_RIGHT to StickAction.TURN_LEFT
        RockerDirection.UNKNOWN -> null
    }
}
