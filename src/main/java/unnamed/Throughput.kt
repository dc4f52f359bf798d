package unnamed

/**
 * A rate or frequency reading of the image-transmission debug report, and the text the debug pages
 * show for it.
 */
class Throughput(val value: Long) {
    companion object {
        @JvmStatic
        fun format(value: Long): String = value.toString()
    }
}
