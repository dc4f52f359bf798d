package unnamed

/**
 * The drone that the remote controller is bound with. FlightInfoFragment compares it with the linked
 * drone before it asks to unbind. Nothing in the tree records a binding yet, so it answers null
 * until one is recorded.
 */
class RemoteSnStore private constructor() {
    class RemoteFlightSn(val flightSn: String?)

    @Volatile
    private var bound: RemoteFlightSn? = null

    fun getRemoteFlightSn(): RemoteFlightSn? = bound

    companion object {
        @JvmStatic
        val instance = RemoteSnStore()
    }
}
