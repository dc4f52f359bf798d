package unnamed

/** Events of the Wi-Fi TCP link (TcpClient). */
interface TcpListener {
    fun onConnected()
    fun onDisconnected()
    fun onReceive(data: ByteArray, offset: Int, length: Int)
    fun onError(e: Exception)
}
