package unnamed

/** Speed gear of the drone as its settings byte gives it: low (V), normal (N) or high (S). */
enum class SpeedLevel(val code: Byte) {
    SPEED_LOW(0), SPEED_NORMAL(1), SPEED_HIGH(2), UNKNOWN(-1);

    /** The gear's name, shown by KernelActivity when the gear changes; 0 for UNKNOWN. */
    fun tipResId(): Int = when (this) {
        SPEED_LOW -> com.torrelin.resource.R.string.Settings_Safety_Flight_Mode_Speed_Settings_Video_options
        SPEED_NORMAL -> com.torrelin.resource.R.string.Settings_Safety_Flight_Mode_Speed_Settings_Normal_options
        SPEED_HIGH -> com.torrelin.resource.R.string.Settings_Safety_Flight_Mode_Speed_Settings_Sport_options
        UNKNOWN -> 0
    }

    companion object {
        @JvmStatic
        fun fromByte(code: Byte): SpeedLevel = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
