package unnamed

/**
 * The drone's answer on its activation session: [status] 0 is valid, [isFactory] marks a factory
 * build, [isOneHand] the one-hand mode, and the care service's start and end days. Layout from
 * start: status, flags (bit 0 factory, bit 1 one-hand), start year-2000, month, day, end year-2000,
 * month, day, then an optional UTF-8 message.
 */
class SessionFailedEvent : DataEvent() {
    var status: Int = -1
    private var factory = false
    var isOneHand = false
    var message: String? = null
    private val days = IntArray(6)

    override fun parse(data: ByteArray, start: Int, len: Int) {
        if (len < 8) return
        status = data[start].toInt() and 0xFF
        val flags = data[start + 1].toInt()
        factory = flags and 1 != 0
        isOneHand = flags and 2 != 0
        for (i in 0 until 6) days[i] = data[start + 2 + i].toInt() and 0xFF
        days[0] += 2000
        days[3] += 2000
        message = if (len > 8) String(data, start + 8, len - 8, Charsets.UTF_8) else null
    }

    fun isValid() = status == 0
    fun isFactory() = factory
    fun startYear() = days[0]
    fun startMonth() = days[1]
    fun startDay() = days[2]
    fun endYear() = days[3]
    fun endMonth() = days[4]
    fun endDay() = days[5]
}
