package unnamed

import kotlin.Pair

/**
 * The two actions of one stick axis (pushed up or right first, then down or left) for the direction
 * the remote reports for that axis; null for an unknown direction.
 */
object StickActionMapper {
    @JvmStatic
    fun fromValue(direction: RockerDirection): Pair<StickAction, StickAction>? = when (direction) {
        RockerDirection.FORWARD_BACKWARD -> StickAction.MOVING_FORWARD to StickAction.STEP_BACK
        RockerDirection.BACKWARD_FORWARD -> StickAction.STEP_BACK to StickAction.MOVING_FORWARD
        RockerDirection.LEFT_RIGHT_MOVE -> StickAction.LEFT_SHIFT to StickAction.MOVE_RIGHT
        RockerDirection.RIGHT_LEFT_MOVE -> StickAction.MOVE_RIGHT to StickAction.LEFT_SHIFT
        RockerDirection.UP_DOWN -> StickAction.RISING to StickAction.DECREASE
        RockerDirection.DOWN_UP -> StickAction.DECREASE to StickAction.RISING
        RockerDirection.LEFT_RIGHT_TURN -> StickAction.TURN_LEFT to StickAction.TURN_RIGHT
        RockerDirection.RIGHT_LEFT_TURN -> StickAction.TURN_RIGHT to StickAction.TURN_LEFT
        RockerDirection.UNKNOWN -> null
    }
}
