package unnamed

/**
 * Read side of the drone's state for screens that open after it arrived: the parameter packet and
 * the activation-state packet that DeviceHolder keeps.
 */
object DeviceState {
    @JvmStatic
    fun getFlightParams(): FlightRevAllParams? = DeviceHolder.getFlightParams()

    @JvmStatic
    fun getFlight(): FlightRevAllParams? = getFlightParams()

    @JvmStatic
    fun getFlightInfo(): FlightRevAllParams? = getFlightParams()

    @JvmStatic
    fun getFlightProfile(): FlightRevAllParams? = getFlightParams()

    @JvmStatic
    fun getProfile(): FlightRevAllParams? = getFlightParams()

    /** The drone's answer on its activation, or null before it answered. */
    @JvmStatic
    fun getSessionFailedEvent(): SessionFailedEvent? = DeviceHolder.getActivationPacket() as? SessionFailedEvent

    @JvmStatic
    fun getState(): SessionFailedEvent? = getSessionFailedEvent()
}
