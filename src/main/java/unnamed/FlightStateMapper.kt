package unnamed

/** The status bar's flight state for one recorded frame, from its flight state and position packet. */
object FlightStateMapper {
    fun create(state: DroneState?, gps: FlightRevGps): FlightState = when {
        state == null -> FlightState.DISCONNECT
        state.isLanding -> FlightState.LANDING
        state.isReturningHome() -> FlightState.RETURNING
        state.isCruiseControl() -> FlightState.CRUISE
        state.isTakingOff() -> FlightState.TAKING_OFF
        state.isFlying -> FlightState.FLYING
        // On the ground without a position fix the drone may take off only with caution.
        !gps.hasValidLocation() -> FlightState.CAREFUL_TAKE_OFF
        else -> FlightState.ALLOW_TAKE_OFF
    }
}
