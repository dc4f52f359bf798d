package unnamed

/** A photo size the camera offers ([resolutionCode]) and the number of photos left at that size ([value]). */
class PhotoResolution(val resolutionCode: PhotoResolutionCode, var value: Byte = 0) {
    val code: Int get() = resolutionCode.code

    override fun toString(): String = "PhotoResolution($resolutionCode, count=$value)"

    companion object {
        @JvmStatic
        fun of(code: PhotoResolutionCode): PhotoResolution = PhotoResolution(code)

        @JvmStatic
        fun fromCode(code: PhotoResolutionCode): PhotoResolution = of(code)

        @JvmStatic
        fun fromValue(code: PhotoResolutionCode): PhotoResolution = of(code)
    }
}
