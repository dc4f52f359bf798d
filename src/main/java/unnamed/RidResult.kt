package unnamed

/** Outcome of a Remote ID write or clear on the drone, as the Remote ID screen shows it. */
data class RidResult(val isSuccess: Boolean, val type: RidOperation)
