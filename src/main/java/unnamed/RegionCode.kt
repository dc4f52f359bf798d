package unnamed

/**
 * Flight-rule region. [getCode] is the region code sent in Remote ID data, [value] the byte the
 * camera stores.
 */
enum class RegionCode(private val regionCode: String, val value: Int) {
    EUROPE("EU", 0), AMERICA("US", 1), JAPAN("JP", 2), OTHER("OTHER", 3), UNKNOWN("", 4), CHINA("CN", 5),
    TAIWAN("TW", 6);

    fun getCode(): String = regionCode

    companion object {
        private val EU_COUNTRIES = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "CH", "EU"
        )

        /** Region of an ISO country code (or of a region code); no code gives UNKNOWN. */
        @JvmStatic
        fun fromCode(countryCode: String?): RegionCode {
            val c = countryCode?.trim()?.uppercase() ?: return UNKNOWN
            if (c.isEmpty()) return UNKNOWN
            return when (c) {
                "CN" -> CHINA
                "TW" -> TAIWAN
                "US" -> AMERICA
                "JP" -> JAPAN
                in EU_COUNTRIES -> EUROPE
                else -> values().firstOrNull { it.regionCode == c } ?: OTHER
            }
        }

        @JvmStatic
        fun fromValue(value: Int): RegionCode = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
