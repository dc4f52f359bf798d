package unnamed

/**
 * Bytes received in one read: an array, the index of the first valid byte and their count. The
 * empty constructor gives a fresh read buffer.
 */
class ByteSlice2(private val data: ByteArray, private var start: Int, private var count: Int) {
    constructor() : this(ByteArray(READ_SIZE), 0, 0)

    fun bytes(): ByteArray = data
    fun start(): Int = start
    fun count(): Int = count
    fun setCount(count: Int) {
        this.count = count
    }

    /** The valid bytes from index 0; a copy only when the slice does not start at 0. */
    fun getData(): ByteArray = if (start == 0) data else data.copyOfRange(start, start + count)
    fun getLength(): Int = count

    companion object {
        const val READ_SIZE = 16 * 1024
    }
}
