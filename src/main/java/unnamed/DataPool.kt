package unnamed

/**
 * Receive buffer of a fixed [capacity] for one stream of the USB link: bytes are appended at the
 * end, parsed from the front and consumed. When new bytes do not fit, the whole backlog is dropped
 * and the buffer starts again with them.
 */
class DataPool(private val capacity: Int) {
    private val buffer = ByteArray(capacity)
    private var length = 0

    fun getBuffer(): ByteArray = buffer

    fun getLength(): Int = length

    @Synchronized
    fun append(data: ByteArray, len: Int) = append(data, 0, len)

    @Synchronized
    fun append(data: ByteArray, offset: Int, len: Int) {
        if (len > capacity) return
        if (length + len > capacity) length = 0
        System.arraycopy(data, offset, buffer, length, len)
        length += len
    }

    /** Drops the first [count] bytes, keeping the rest at the front. */
    @Synchronized
    fun consume(count: Int) {
        val n = count.coerceIn(0, length)
        System.arraycopy(buffer, n, buffer, 0, length - n)
        length -= n
    }

    @Synchronized
    fun reset() {
        length = 0
    }
}
