package unnamed

/**
 * The aircraft's Wi-Fi name and password from the BLE heartbeat frame (function 1):
 * `FF FE | length(2) | function(2) | ssid length | ssid | password length | password | checksum`.
 */
class WifiCredentials {
    var ssid: String? = null
        private set
    var password: String? = null
        private set

    fun init(frame: ByteArray) {
        var pos = 6
        val ssidLength = frame[pos++].toInt() and 0xFF
        ssid = String(frame, pos, ssidLength, Charsets.UTF_8)
        pos += ssidLength
        val passwordLength = frame[pos++].toInt() and 0xFF
        password = String(frame, pos, passwordLength, Charsets.UTF_8)
    }

    override fun toString(): String = "WifiCredentials(ssid=$ssid)"
}
