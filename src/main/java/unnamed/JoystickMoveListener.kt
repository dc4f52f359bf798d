/*
 * Callback for each JoystickMove; as a fun interface it accepts a lambda.
 */
package unnamed

fun interface JoystickMoveListener {
    fun onMove(move: JoystickMove)
}
