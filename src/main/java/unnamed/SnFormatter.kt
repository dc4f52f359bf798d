package unnamed

/** Shows a serial number as it is, trimmed, or "- -" when there is none. */
object SnFormatter {
    @JvmStatic
    fun format(sn: String?): String = sn?.trim()?.ifEmpty { null } ?: "- -"

    fun formatSn(sn: String?): String = format(sn)

    fun formatDeviceId(sn: String?): String = format(sn)
}

typealias AccountFormatter = SnFormatter
typealias SnUtil = SnFormatter
typealias DeviceNameFormatter = SnFormatter

object SnFormatUtil {
    fun String.formatSn(): String = SnFormatter.format(this)
}
