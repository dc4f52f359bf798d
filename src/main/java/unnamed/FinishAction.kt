package unnamed

/** What the drone does at the end of a waypoint route ([code] is the byte of the route head). */
enum class FinishAction(val code: Byte) { RETURN(0), HOVER(1), LAND(2), BACK(3) }
