package unnamed

/**
 * A command key: the target byte of the unit it goes to, its key id, an optional sub id and the
 * encoder of its value (null for a command without payload). CameraCommands builds these for the
 * image-transmission unit; CameraCommand and CommandDefinition are the camera and flight forms.
 */
open class ProtocolCommand(
    private val encoder: Encoder<Any?>?,
    private val target: Byte,
    private val keyId: Short,
    private val subId: Byte?
) : CommandKey {
    override fun getEncoder(): Encoder<Any?>? = encoder
    override fun getTarget(): Byte = target
    override fun getKeyId(): Short = keyId
    override fun getSubId(): Byte? = subId

    /** Only camera commands may go over the Wi-Fi TCP link to the camera. */
    override fun isTcpSupported(): Boolean = false

    override fun toString(): String = "${javaClass.simpleName}(target=$target, keyId=$keyId, subId=$subId)"
}

/** A camera command (key 0x1200, sub id = camera command code); also sent over TCP when connected. */
class CameraCommand(encoder: Encoder<Any?>?, target: Byte, keyId: Short, subId: Byte?) :
    ProtocolCommand(encoder, target, keyId, subId) {
    override fun isTcpSupported(): Boolean = true
}

/** A flight-controller command (CommandCatalog). */
class CommandDefinition(encoder: Encoder<Any?>?, target: Byte, keyId: Short, subId: Byte?) :
    ProtocolCommand(encoder, target, keyId, subId)
