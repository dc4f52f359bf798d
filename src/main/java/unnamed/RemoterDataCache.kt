package unnamed

/**
 * What the app keeps of the remote controller's data between screens: the aircraft serial number
 * that the remote has saved (the flight-control debug page shows it). Nothing in the tree receives
 * that packet yet, so it stays null until a handler stores it here.
 */
class RemoterDataCache private constructor() {
    var flightSnData: RemoteRevFlightSn? = null

    companion object {
        private val instance = RemoterDataCache()

        @JvmStatic
        fun getInstance(): RemoterDataCache = instance
    }
}
