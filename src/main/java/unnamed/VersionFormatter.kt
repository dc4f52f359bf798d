package unnamed

object VersionFormatter {
    /** A serial number or version as the drone sends it, without the NUL padding and blanks around it. */
    @JvmStatic
    fun format(value: String): String = value.trim { it == '\u0000' || it.isWhitespace() }
}
