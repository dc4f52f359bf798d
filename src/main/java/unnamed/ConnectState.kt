package unnamed

/** Link state of the app to the remote controller and the aircraft, and the BLE/Wi-Fi pairing steps. */
enum class ConnectState(val code: Int) {
    DEFAULT(0),
    DISCONNECT(1),
    RC_CONNECT(2),
    FLIGHT_CONNECT(3),
    CONNECTING_BLE(4),
    CONNECT_BLE_SUCCESS(5),
    CONNECT_BLE_FAIL(6),
    CONNECTING_WIFI(7),
    CONNECT_WIFI_SUCCESS(8),
    CONNECT_WIFI_FAIL(9),
    FIRST_CONFIRM(10),
    FIRST_CONFIRM_TIMEOUT(11);


    companion object {
    }
}
