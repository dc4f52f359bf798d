package unnamed

/**
 * The flight controller's answers to the parameter queries (message 522), keyed by the sub id of the
 * query they answer: 0 all parameters, 2 flight settings, 3 a waypoint mission's start or stop, 4 a flight control command's result, 6 a compass calibration step, 14 activation state, 17 remote controller binding. The link creates each
 * packet here; screens and requests read the drone's serial number, type and settings from it.
 */
object DeviceHolder : PacketRegistry<Byte>() {
    const val ALL_PARAMS: Byte = 0
    const val SETTING: Byte = 2
    const val WAYPOINT: Byte = 3
    const val FLIGHT_ACTION: Byte = 4
    const val COMPASS_CAL: Byte = 6
    const val ACTIVATION: Byte = 14
    const val RC_BIND: Byte = 17
    const val SWITCH: Byte = 0x22

    override fun newPacket(id: Byte): BasePacket? = when (id) {
        ALL_PARAMS -> FlightRevAllParams()
        SETTING -> FlightRevSetting()
        WAYPOINT -> FlightRevWaypointTask()
        FLIGHT_ACTION -> FlightRevStateEvent()
        COMPASS_CAL -> FlightRevCompassCal()
        ACTIVATION -> SessionFailedEvent()
        RC_BIND -> RcBindParam()
        SWITCH -> FlightRevSwitchState()
        else -> null
    }

    @get:JvmName("instanceValue") val instance get() = this
    @JvmStatic fun getInstance() = this

    fun getFlightPacket(): BasePacket? = getPacket(ALL_PARAMS)
    fun getSettingsPacket(): BasePacket? = getPacket(SETTING)
    fun getActivationPacket(): BasePacket? = getPacket(ACTIVATION)

    fun getFlightParams(): FlightRevAllParams? = latest(ALL_PARAMS)
    @get:JvmName("flightParamsValue") val flightParams get() = getFlightParams()
    val flightProfile get() = getFlightParams()
    val allParams get() = getFlightParams()
    @get:JvmName("currentFlightValue") val currentFlight get() = getFlightParams()
    val currentInfo get() = getFlightParams()
    fun flightParams() = getFlightParams()
    fun current() = getFlightParams()
    fun currentFlight() = getFlightParams()
    fun currentDevice() = getFlightParams()
    fun currentFlightController() = getFlightParams()
    fun getAircraftInfo() = getFlightParams()
    fun getDevice() = getFlightParams()
    fun getCurrentFlight() = getFlightParams()
    fun getOrNull() = getFlightParams()
    fun getFlightInfo() = getFlightParams()

    fun getFlightSetting(): FlightRevSetting? = latest(SETTING)

    fun getActivationInfo(): SessionFailedEvent? = latest(ACTIVATION)

    // DeviceInfoFragment: the latest parameter packet and activation packet.
    fun getLatestPacket(): BasePacket? = getFlightPacket()
    fun getLatestFailedEvent(): SessionFailedEvent? = getActivationInfo()

    // GalleryViewModel.checkConnect: the link to the remote controller (USB socket or accessory engine).
    fun getActiveLink(): UsbEngine? = UsbLinkManager.getInstance()
}
