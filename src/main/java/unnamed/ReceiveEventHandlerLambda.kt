package unnamed

/**
 * Keeps the flight screen's model in step with a setting packet that the app has just sent to the
 * drone, so the screen shows it before the drone reports it back.
 */
class ReceiveEventHandlerLambda(
    private val bean: BasePacket,
    private val viewModel: FlightViewModel
) {
    fun update() {
        if (bean is FlightRevSetting) viewModel.applySetting(bean)
    }
}
