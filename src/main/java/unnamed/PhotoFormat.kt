package unnamed

/** Photo file format as the camera codes it: 0 JPG, 1 JPG with DNG. */
enum class PhotoFormat(val code: Byte) {
    JPG(0), JPG_DNG(1);

    /** The text the camera parameter panel shows for it. */
    fun label(): String = if (this == JPG_DNG) "JPG+DNG" else "JPG"

    companion object {
        /** An unknown byte reads as JPG. */
        @JvmStatic
        fun fromCode(code: Byte): PhotoFormat = entries.firstOrNull { it.code == code } ?: JPG
    }
}
