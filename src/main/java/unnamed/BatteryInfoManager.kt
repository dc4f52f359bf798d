package unnamed

/** The battery profile of the connected drone: the flight parameters whose cutVol and fullVol bound a cell's voltage. */
object BatteryInfoManager {
    @JvmStatic
    var flightProfile: FlightRevAllParams? = null
}
