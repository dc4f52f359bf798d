package unnamed

/** The camera's answer to the video max digital zoom query (13): the factor in hundredths after the status. */
open class AiMessage : BasePacket2() {
    /** The whole factor, e.g. 400 gives 4; 1 before a successful answer. */
    var maxZoom: Int = 1

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        if (isSuccess()) maxZoom = ByteUtils.readInt(data, offset + 1) / 100
    }
}
