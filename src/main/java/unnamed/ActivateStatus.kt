package unnamed

/** Activation state of a drone as the account server reports it in a device's status code. */
enum class ActivateStatus(val code: Int) {
    NOT_ACTIVATE(1), ACTIVATE(2), FACTORY_MODE(3), LOST(4), DAMAGE(5), UNKNOWN(-1);

    fun code(): Int = code

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ActivateStatus = values().firstOrNull { it.code == code } ?: UNKNOWN

        @JvmStatic
        fun fromNullableCode(code: Int?): ActivateStatus = if (code == null) UNKNOWN else fromCode(code)

        /** The status code for a code the server sent. */
        @JvmStatic
        fun codeOf(code: Int?): Int = fromNullableCode(code).code
    }
}
