package unnamed

/** On/off value of a drone switch ([code] is the byte sent). */
enum class SwitchState(val code: Int) { OFF(0), ON(1) }
