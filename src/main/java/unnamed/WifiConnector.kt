package unnamed

/** The gallery's view of the smart-transfer Wi-Fi: the name of the joined network. */
object WifiConnector {
    val instance: WifiConnector get() = this

    fun getConnectedWifiName(): String? = WifiController.getInstance().getConnectedSsid()
}
