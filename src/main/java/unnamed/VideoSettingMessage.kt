package unnamed

/** Video resolution and frame rate: byte 1 is the VideoSetting code. */
class VideoSettingMessage : BasePacket2() {
    var value: VideoSetting? = null

    override fun parse(data: ByteArray, offset: Int, length: Int) {
        // A failed reply keeps the previous values.
        if (isSuccess()) {
            value = VideoSetting.fromValue(ByteUtils.readValue(data, offset + 1))
        }
    }
}
