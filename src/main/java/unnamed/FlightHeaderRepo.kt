package unnamed

import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import org.litepal.LitePal

/** Stored flight headers (one row per flight: drone SN and flight number), kept with LitePal. */
object FlightHeaderRepo {
    /**
     * The stored header of flight [flightNo] of drone [flightSn] (findHeader under the recorder's
     * name), or null: the recorder then starts a new recording and saves a header for it.
     */
    @JvmStatic
    fun createHeader(flightNo: Int, flightSn: String): FlightItemHeader? = findHeader(flightNo, flightSn)

    @JvmStatic
    fun findHeader(flightNo: Int, flightSn: String): FlightItemHeader? =
        LitePal.where("flightNo = ? and flightSn = ?", flightNo.toString(), flightSn).find(FlightItemHeader::class.java).firstOrNull()

    /** Headers of [userId] and those not yet claimed by anyone (user id 0), newest first. */
    @JvmStatic
    fun queryByUser(userId: Long): List<FlightItemHeader> =
        LitePal.where("userId = ? or userId = 0", userId.toString()).find(FlightItemHeader::class.java).sortedByDescending { it.date }

    @JvmStatic
    fun save(header: FlightItemHeader): Boolean = header.save()

    @JvmStatic
    fun saveHeader(header: FlightItemHeader): Boolean = header.save()

    @JvmStatic
    fun updateHeader(header: FlightItemHeader): Boolean = header.save()
}
