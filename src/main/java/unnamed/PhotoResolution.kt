package unnamed

/**
 * A photo size the camera offers, one for each size code, and the number of photos that still
 * fit at that size ([value], as the camera last reported it).
 */
enum class PhotoResolution(val resolutionCode: PhotoResolutionCode) {
    SIZE_4_3(PhotoResolutionCode.SIZE_4_3),
    SIZE_16_9(PhotoResolutionCode.SIZE_16_9),
    SIZE_9_16(PhotoResolutionCode.SIZE_9_16),
    UNKNOWN(PhotoResolutionCode.UNKNOWN);

    var value: Byte = 0

    val code: Int get() = resolutionCode.code

    companion object {
        @JvmStatic
        fun of(code: PhotoResolutionCode): PhotoResolution = entries.first { it.resolutionCode == code }

        @JvmStatic
        fun fromCode(code: PhotoResolutionCode): PhotoResolution = of(code)

        @JvmStatic
        fun fromValue(code: PhotoResolutionCode): PhotoResolution = of(code)
    }
}
