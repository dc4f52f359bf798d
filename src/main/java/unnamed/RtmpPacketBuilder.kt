package unnamed

/**
 * The app's packets of the RTMP relay (see CamRtmpCommand): the type byte, the session id (4 bytes,
 * little-endian), then the body. Data is cut into chunks of the link's default chunk size.
 */
object RtmpPacketBuilder {
    private const val CHUNK_SIZE = 1000

    /** The URL the player opens: the camera's stream through the proxy's local server. */
    @JvmStatic
    fun buildPlayUrl(url: String): String = StreamUrlHelper.buildPlayUrl(url)

    /** Asks the camera to open a session: the local server's port (2 bytes), then the client's first bytes. */
    @JvmStatic
    fun buildStart(data: ByteArray, port: Int): ArrayList<ByteArray> =
        arrayListOf(packet(CamCommandType.OPEN, 0, ByteArray(2).also { ByteUtils.writeShort(port, it, 0) } + data))

    @JvmStatic
    fun buildData(data: ByteArray, sessionId: Int): ArrayList<ByteArray> {
        val packets = ArrayList<ByteArray>()
        for (from in data.indices step CHUNK_SIZE) {
            packets.add(packet(CamCommandType.DATA, sessionId, data.copyOfRange(from, minOf(from + CHUNK_SIZE, data.size))))
        }
        return packets
    }

    @JvmStatic
    fun buildClose(sessionId: Int): ArrayList<ByteArray> = arrayListOf(packet(CamCommandType.CLOSE, sessionId, ByteArray(0)))

    @JvmStatic
    fun buildHeartbeat(sessionId: Int): ArrayList<ByteArray> = arrayListOf(packet(CamCommandType.HEARTBEAT, sessionId, ByteArray(0)))

    private fun packet(type: CamCommandType, sessionId: Int, body: ByteArray): ByteArray =
        byteArrayOf(type.ordinal.toByte()) + ByteUtils.intToBytes(sessionId) + body
}
