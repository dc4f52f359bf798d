package unnamed

/**
 * What KeyCommandSender needs of a command to frame it: the unit it goes to, its key and sub id,
 * the encoder of its value, and whether it may also go over the camera's TCP link.
 */
interface CommandKey {
    fun getEncoder(): Encoder<Any?>?

    fun getTarget(): Byte

    fun getKeyId(): Short

    fun getSubId(): Byte?

    fun isTcpSupported(): Boolean
}
