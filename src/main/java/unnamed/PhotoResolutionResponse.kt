package unnamed

/** Reply to a photo resolution set: byte 1 is the resolution code. */
class PhotoResolutionResponse : BasePacket2() {
    var value: PhotoResolution? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = PhotoResolution.of(PhotoResolutionCode.fromCode(data[offset + 1].toInt()))
        }
    }
}
