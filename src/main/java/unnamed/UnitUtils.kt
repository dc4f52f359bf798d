package unnamed

/**
 * Builds the flight info (FlightViewModel.getFlightInfo) with the flight state that the status bar shows, from the drone's
 * state and position packets: no state is no drone; in the air the automatic flights come first;
 * on the ground take-off is refused, counted down (4G), cautioned without a GPS fix, or allowed.
 */
object UnitUtils {
    @JvmStatic
    fun create(state: DroneState?, gps: FlightRevGps?): FlightRevInfo = FlightRevInfo().also { it.flightState = flightState(state, gps) }

    private fun flightState(state: DroneState?, gps: FlightRevGps?): FlightState = when {
        state == null -> FlightState.DISCONNECT
        state.isForcedLanding() || state.isLanding() -> FlightState.LANDING
        state.isReturning() -> FlightState.RETURNING
        state.isCruiseControl() -> FlightState.CRUISE
        state.isWaypointMission() -> FlightState.TRAJECTORY_FLIGHT
        state.isTakingOff() -> FlightState.TAKING_OFF
        state.isFlying -> FlightState.FLYING
        state.isTakeOffBlocked() -> FlightState.UNABLE_TAKE_OFF
        state.getTakeOffCountdown() > 0 -> FlightState.COUNTER_4GTAKEOFF
        state.flightMode != FlightMode.MODE_GPS || gps?.hasValidLocation() != true -> FlightState.CAREFUL_TAKE_OFF
        else -> FlightState.ALLOW_TAKE_OFF
    }
}
