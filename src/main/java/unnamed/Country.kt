package unnamed

/** Countries whose flight rules differ, by ISO code (MapUtil.getCountryCode). */
enum class Country(val code: String) {
    JAPAN("JP"), UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromCode(code: String): Country = values().firstOrNull { it.code.equals(code, true) } ?: UNKNOWN
    }
}
