package unnamed

/**
 * Bytes received from the controller's local socket, kept until whole frames are parsed out.
 * Bytes that do not fit drop the whole backlog.
 */
class DataBuffer(private val capacity: Int) {
    private val data = ByteArray(capacity)
    private var length = 0

    fun buffer(): ByteArray = data
    fun validLength(): Int = length

    @Synchronized
    fun write(arr: ByteArray, readStart: Int, readCount: Int) {
        if (readCount <= 0 || readCount > capacity) return
        if (length + readCount > capacity) length = 0
        System.arraycopy(arr, readStart, data, length, readCount)
        length += readCount
    }

    /** Drops the bytes up to and including index. */
    @Synchronized
    fun delete(index: Int) {
        val n = (index + 1).coerceIn(0, length)
        System.arraycopy(data, n, data, 0, length - n)
        length -= n
    }
}
