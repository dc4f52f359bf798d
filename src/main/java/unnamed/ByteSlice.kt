package unnamed

/** A part of a byte array: [length] bytes from [offset]. The array is shared, not copied. */
class ByteSlice(val array: ByteArray, var offset: Int, var length: Int) {
    fun getBytes(): ByteArray = array
    fun getBuffer(): ByteArray = array
    fun getData(): ByteArray = array
    fun getSize(): Int = length
}
