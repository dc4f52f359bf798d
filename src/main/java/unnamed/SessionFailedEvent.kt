package unnamed

/**
 * The drone's activation state: status byte 0 is valid (isValid), [isFactory] marks a factory build,
 * [isOneHand] the one-hand take-off mode, with the care service's start and end days. Layout after
 * the answer's sub id (14): status, flags (bit 0 factory, bit 1 one-hand), start year-2000, month, day, end
 * year-2000, month, day, then an optional UTF-8 message.
 */
class SessionFailedEvent : DataEvent() {
    private var factory = false
    var isOneHand = false
    var message: String? = null
    private val days = IntArray(6)

    override fun parseData(data: ByteArray, offset: Int, dataLen: Int) {
        if (dataLen < 2) return
        status = data[offset + 1].toInt()
        if (dataLen < 9) return
        val flags = data[offset + 2].toInt()
        factory = flags and 1 != 0
        isOneHand = flags and 2 != 0
        for (i in 0 until 6) days[i] = data[offset + 3 + i].toInt() and 0xFF
        days[0] += 2000
        days[3] += 2000
        message = if (dataLen > 9) String(data, offset + 9, dataLen - 9, Charsets.UTF_8) else null
    }

    /** Status byte 0 (isValid): the drone is activated. */
    fun isActivated() = isValid()
    fun isFactory() = factory
    fun startYear() = days[0]
    fun startMonth() = days[1]
    fun startDay() = days[2]
    fun endYear() = days[3]
    fun endMonth() = days[4]
    fun endDay() = days[5]

    /** The care service's end day has passed. */
    val isExpired: Boolean
        get() {
            val now = java.util.Calendar.getInstance()
            val today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH)
            return endYear() * 10000 + endMonth() * 100 + endDay() < today
        }

    /** The care service's remaining uses; the packet does not carry them, so null until known. */
    var remainTimes: Int? = null

    // DeviceInfoFragment builds a flight from this packet while the server's record is missing.
    // The packet carries the activation state and the care days only: no activation time, account
    // binding or controller serial.
    fun statusCode(): Int = if (isActivated()) ActivateStatus.ACTIVATE.code else ActivateStatus.NOT_ACTIVATE.code
    fun activateTime(): Long = 0L
    fun isBound(): Boolean = boundFlight
    fun hasCareInfo(): Boolean = endYear() > 2000
    fun rcSN(): String? = rcSn
    // KernelActivity's name for the activation state code.
    fun getState(): Int = statusCode()

    // FlightInfoFragment: the lock, binding and controller fields of the report. The layout above
    // does not carry them, so nothing fills them yet.
    var locked = false
    var boundFlight = false
    var hasUser = false
    var rcSn: String? = null

    /** Tells the drone of an action on its activation (the care service command, as FLY_LOST is sent). */
    fun dispatch(action: FlightAction2) {
        KeyCommandSender.getInstance().setValue(CommandCatalog.flightLostCommand, CommandPayload().also { it.action = action })
    }
}
