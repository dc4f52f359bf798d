package unnamed

/**
 * Kind of a video frame by the NAL header byte after its 00 00 00 01 start code: H.264 SPS, PPS,
 * key (IDR) and other frames, H.265 VPS, SPS, PPS, key and other frames.
 */
enum class FrameType(val value: Int) {
    H264_SPS(0x67), H264_PPS(0x68), H264_IDR(0x65), H264_P(0x41),
    H265_VPS(0x40), H265_SPS(0x42), H265_PPS(0x44), H265_IDR(0x26), H265_P(0x02);

    companion object {
        /** Null for a header byte that is none of these. */
        @JvmStatic
        fun fromValue(value: Byte): FrameType? = values().firstOrNull { it.value == (value.toInt() and 0xFF) }

        @JvmStatic
        fun isH265(type: FrameType?): Boolean = type != null && type.name.startsWith("H265")
    }
}
