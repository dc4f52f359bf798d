package unnamed

/**
 * Opens the TCP link to the aircraft once its Wi-Fi is joined; CMDWiFiHeartbeat then keeps it
 * alive while TcpClient is connected.
 */
object HeartbeatSender {
    @JvmStatic
    fun getInstance(): HeartbeatSender = this

    suspend fun start(retryCount: Int = 0) {
        TcpClient.instance.connect(retryCount = retryCount)
    }
}
