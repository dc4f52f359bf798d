package unnamed

/**
 * Whether flight-controller data is being taken: activated when the aircraft connects
 * (FLIGHT_CONNECT), reset when it or the controller link is lost.
 */
class FlightDataPool {
    @Volatile
    var isActive = false
        private set

    fun activate() {
        isActive = true
    }

    fun reset() {
        isActive = false
    }
}
