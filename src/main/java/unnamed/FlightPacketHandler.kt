package unnamed

/**
 * Applies one packet from the flight controller to the flight screen's model. Notices are worked
 * out before flyState is replaced, since they compare the new state with the stored one.
 */
class FlightPacketHandler(
    private val data: Any,
    private val viewModel: FlightViewModel
) {
    fun update() {
        when (data) {
            is DroneState -> {
                viewModel.handleErrorNotice(data)
                viewModel.handleBatteryNotice(data)
                viewModel.flyState.value = data
                viewModel.getFlightModeData().value = data.flightMode
            }
            is FlightRevGps -> {
                viewModel.updateAircraftInfo(data)
                viewModel.handleBatteryNotice(data)
            }
            is FlightRevHomePoint -> viewModel.updateHomePoint(data)
            is FlightRevSetting -> viewModel.applySetting(data)
            is FlightRevAllParams -> viewModel.updateDeviceInfo(data)
            is BatteryPacket -> {
                viewModel.batteryPacket.value = data
                viewModel.remainSecFlow.value = data.remainingFlightTime
                viewModel.handleErrorNotice(data)
            }
            is FlightRevRecord -> viewModel.handleFlightInfoNotice(data)
            is FlightRevCompassCal -> viewModel.compassCalEvent.value = data
            is FlightRevGeoData -> viewModel.geoDataEvent.value = data
        }
    }
}
