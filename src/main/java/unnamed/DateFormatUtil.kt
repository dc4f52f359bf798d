package unnamed

object DateFormatUtil {

    /** Two digits at least: 5 gives "05", 12 gives "12". */
    fun pad(value: Int): String = value.toString().padStart(2, '0')
}
