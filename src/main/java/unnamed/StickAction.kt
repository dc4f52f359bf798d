package unnamed

/** What pushing a control stick one way makes the drone do. */
enum class StickAction {
    MOVING_FORWARD, STEP_BACK, LEFT_SHIFT, MOVE_RIGHT, RISING, DECREASE, TURN_LEFT, TURN_RIGHT
}
