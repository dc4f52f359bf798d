package unnamed

/**
 * The flight controller's state messages (message type 0x21), keyed by message id: flight state,
 * position, flight record, battery, home point, gimbal settings and state, the compass and gyro
 * samples of a compass calibration, a flying waypoint mission's progress, the no-fly-zone state and the
 * flight controller's log records (these three ids are free ones after the gimbal's: the tree names none;
 * FirmLogRecorder writes the log records to the flight log). The link creates each packet
 * here; screens and reports read the last one.
 */
object ParamHolder : PacketRegistry<Short>() {
    const val STATE: Short = 512
    const val GEO_DATA: Short = 513
    const val GPS: Short = 514
    const val RECORD: Short = 515
    const val BATTERY: Short = 518
    const val HOME_POINT: Short = 528
    const val GIMBAL_SETTING: Short = 532
    const val GIMBAL_STATE: Short = 533
    const val WAYPOINT_PROGRESS: Short = 534
    const val NO_FLY_ZONE: Short = 535
    const val FLIGHT_LOG: Short = 536

    override fun newPacket(id: Short): BasePacket? = when (id) {
        STATE -> DroneState()
        GPS -> FlightRevGps()
        RECORD -> FlightRevRecord()
        BATTERY -> BatteryPacket()
        HOME_POINT -> FlightRevHomePoint()
        GIMBAL_SETTING -> FlightRevGimbalSetting()
        GEO_DATA -> FlightRevGeoData()
        GIMBAL_STATE -> GimbalState()
        WAYPOINT_PROGRESS -> FlightRevWaypointProgress()
        NO_FLY_ZONE -> NoFlyZoneState()
        FLIGHT_LOG -> FlightLog()
        else -> null
    }

    @get:JvmName("instanceValue") val instance get() = this
    fun instance() = this

    /** The last flight state, which tells whether the drone still answers. */
    fun getLatestData(): BasePacket? = getPacket(STATE)

    fun getDroneState(): DroneState? = latest(STATE)
    @get:JvmName("droneStateValue") val droneState get() = getDroneState()
    val state get() = getDroneState()
    fun drone() = getDroneState()
    fun currentState() = getDroneState()
    fun getFlyStatus() = getDroneState()

    val gpsData: FlightRevGps? get() = latest(GPS)
    val gps get() = gpsData

    fun getFlightRecord(): FlightRevRecord? = latest(RECORD)
    @get:JvmName("flightRecordValue") val flightRecord get() = getFlightRecord()
    val record get() = getFlightRecord()
    fun flightRecord() = getFlightRecord()
    fun getFlightStatistics() = getFlightRecord()

    fun getBatteryState(): BatteryPacket? = latest(BATTERY)
    fun getBatteryInfo() = getBatteryState()

    fun getGimbalParams(): FlightRevGimbalSetting? = latest(GIMBAL_SETTING)
    fun getSettingsParam() = getGimbalParams()

    /** The drone's last no-fly-zone status (null until one is known). */
    val noFlyZoneState: NoFlyZoneState? get() = latest(NO_FLY_ZONE)
    fun getAiParamSet() = noFlyZoneState

    // Called by ErrorViewModel: the last gimbal report (GimbalViewModel stores it as it arrives).
    var gimbalState: GimbalState? = null
    // Called by KernelActivity: the last home point, applied when the flight screen opens.
    fun getHomePoint(): FlightRevHomePoint? = latest(HOME_POINT)
}
