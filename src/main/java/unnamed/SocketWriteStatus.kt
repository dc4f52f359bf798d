package unnamed

/** Status that a synchronous USB write reply carries in its sequence field (PacketBuilder.parseWriteResult). */
enum class SocketWriteStatus(val code: Int) {
    SOCKET_WRITE_SUCCESS(0),
    SOCKET_SEND_FAIL(1),
    SOCKET_POS_ERROR(2)
}
