package unnamed

/**
 * Steps of the fast-transmit link to the drone: Bluetooth first, then its Wi-Fi, then the first
 * confirmation on the drone. Codes from CONNECTING_BLE to FIRST_CONFIRM_TIMEOUT mark a link
 * attempt under way or ended.
 */
enum class WifiConnectState(val code: Int) {
    DEFAULT(0),
    CONNECTING_BLE(1),
    CONNECT_BLE_SUCCESS(2),
    CONNECT_BLE_FAIL(3),
    CONNECTING_WIFI(4),
    CONNECT_WIFI_SUCCESS(5),
    CONNECT_WIFI_FAIL(6),
    FIRST_CONFIRM(7),
    FIRST_CONFIRM_TIMEOUT(8);

    /** A link attempt under way or up: neither idle nor ended in failure. */
    fun isActive(): Boolean =
        this != DEFAULT && this != CONNECT_BLE_FAIL && this != CONNECT_WIFI_FAIL && this != FIRST_CONFIRM_TIMEOUT
}
