package unnamed

/** The 4G module's product check state in the camera's heartbeat (2 bits): checking, passed, failed. */
enum class CalibrationStatus(val value: Int) {
    UNDER(0), SUCCESS(1), FAILED(2);

    companion object {
        fun fromValue(value: Int): CalibrationStatus = entries.firstOrNull { it.value == value } ?: UNDER
    }
}
