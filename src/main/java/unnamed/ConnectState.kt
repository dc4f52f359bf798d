package unnamed

/** Link state of the app to the remote controller and the aircraft. The BLE/Wi-Fi pairing steps are WifiConnectState. */
enum class ConnectState(val code: Int) {
    DISCONNECT(1),
    RC_CONNECT(2),
    FLIGHT_CONNECT(3);


    companion object {
    }
}
