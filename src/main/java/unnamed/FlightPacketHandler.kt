package unnamed

/**
 * Applies one packet from the flight controller to the flight screen's model. FlightDataHandler
 * handles the flight state, position, battery, home point, record and event packets; the settings,
 * all-parameters, compass calibration, waypoint mission and no-fly-zone packets, which it does not name, are applied here.
 */
class FlightPacketHandler(
    private val data: Any,
    private val viewModel: FlightViewModel
) {
    fun update() {
        when (data) {
            is FlightRevSetting -> viewModel.applySetting(data)
            is FlightRevAllParams -> viewModel.updateDeviceInfo(data)
            is FlightRevCompassCal -> viewModel.compassCalEvent.value = data
            // The answer to the start (1) or stop (0) of a mission: once applied, the mission flies or has stopped.
            is FlightRevWaypointTask -> { viewModel.waypointTaskData.value = data; if (data.isSuccess) viewModel.isWaypointExecuting().value = data.isStart }
            is NoFlyZoneState -> { viewModel.noFlyLive.value = data; viewModel.updateTelemetry(data) }
            else -> FlightDataHandler(data, viewModel).update()
        }
    }
}
