package unnamed

/**
 * Read side of the drone's state for screens that open after it arrived: the parameter packet
 * that DeviceHolder keeps, and the latest activation-session answer, which the link code hands to
 * [update].
 */
object DeviceState {
    @Volatile
    private var session: SessionFailedEvent? = null

    /** Keeps a session answer; other data is ignored. */
    @JvmStatic
    fun update(data: Any?) {
        if (data is SessionFailedEvent) session = data
    }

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

    @JvmStatic
    fun getSessionFailedEvent(): SessionFailedEvent? = session

    @JvmStatic
    fun getState(): SessionFailedEvent? = session
}
