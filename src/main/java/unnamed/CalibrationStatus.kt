package unnamed

/** The 4G module's check state in the camera heartbeat: under way, passed or failed. */
enum class CalibrationStatus(val value: Int) {
    UNDER(0), SUCCESS(1), FAILED(2);

    companion object {
        /** An unknown value reads as under way. */
        @JvmStatic
        fun fromValue(value: Int): CalibrationStatus = entries.firstOrNull { it.value == value } ?: UNDER
    }
}
