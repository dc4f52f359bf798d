package unnamed

/**
 * One joystick position: x and y in -1..1 (right and up positive), the angle in degrees from the
 * right, counter-clockwise, and the push strength (above 1 past the knob's travel).
 */
data class JoystickMove(val x: Float, val y: Float, val angle: Float, val power: Float)
