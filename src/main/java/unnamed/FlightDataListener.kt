package unnamed

/** Receives each decoded message from the flight controller: its message id and its bean. */
interface FlightDataListener : DataListener {
    fun onReceiveDataFromFlight(msgId: Short, bean: Any)
}
