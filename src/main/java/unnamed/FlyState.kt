package unnamed

/** What the drone is doing on its own (the buttons beside the take-off slider follow it). */
enum class FlyState { CRUISE, AI_FOLLOW, RETURNING, DESCEND_RETURNING, LANDING, FORCE_LANDING }
