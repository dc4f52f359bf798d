package unnamed

/**
 * Stage byte of a file download reply: a part of a slice, the last part of a slice, or the last
 * part of the file (which also carries the file's MD5).
 */
enum class CamRevStage(val value: Int) {
    DATA(0), SLICE_END(1), TOTAL_END(2);

    companion object {
        /** The stage of a stage byte; null for a byte that names none. */
        @JvmStatic
        fun fromValue(value: Byte): CamRevStage? = entries.firstOrNull { it.value == value.toInt() }
    }
}
