package unnamed

/**
 * Events of the Wi-Fi link to the aircraft: the Wi-Fi connection result (WifiController), then
 * the TCP link on it (TcpClient, as a TcpListener).
 */
interface ConnectionListener : TcpListener {
    fun onWifiConnectResult(isSuccess: Boolean)
    fun onConnectionReady()
    fun onLinkEstablished()
    fun onLinkLost()
    fun onException(e: Exception)

    override fun onConnected() = onLinkEstablished()
    override fun onDisconnected() = onLinkLost()
    override fun onError(e: Exception) = onException(e)
    override fun onReceive(data: ByteArray, offset: Int, length: Int) {}
}
