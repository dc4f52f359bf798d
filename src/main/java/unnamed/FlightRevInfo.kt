package unnamed

/**
 * The aircraft's info report that the flight screen applies when it opens (KernelActivity reads the
 * last one through [getInfo] into FlightViewModel.getFlightInfo). The tree holds neither its message
 * id nor its layout, so no link creates one yet and [last] stays empty until one does.
 */
class FlightRevInfo : BasePacket() {
    /** The flight state that the status bar shows (UnitUtils.create works it out from the drone's state). */
    var flightState: FlightState? = null

    companion object {
        @Volatile
        var last: FlightRevInfo? = null

        @JvmStatic
        fun getInfo(): FlightRevInfo? = last
    }
}
