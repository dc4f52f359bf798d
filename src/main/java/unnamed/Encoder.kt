package unnamed

/**
 * Turns a command's value into the payload bytes sent to the device. An encoder overrides
 * encode or serialize; each defaults to the other.
 */
interface Encoder<T> {
    fun encode(value: T): ByteArray? = serialize(value)

    fun serialize(value: T): ByteArray? = encode(value)
}
