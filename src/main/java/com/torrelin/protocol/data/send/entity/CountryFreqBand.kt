package com.torrelin.protocol.data.send.entity

/**
 * Image-link bands a country allows: 2.4 GHz only, 2.4 + 5.8 GHz, or 2.4 + 5.2 + 5.8 GHz.
 * [code] is the byte the FPV module reports.
 */
enum class CountryFreqBand(val code: Int) {
    SingleBand(0), DualBand(1), TriBand(2);

    companion object {
        private val SINGLE_BAND_COUNTRIES = setOf("JP")
        private val TRI_BAND_COUNTRIES = setOf("CN", "US", "CA")

        /** An unknown code reads as SingleBand, the band every country allows. */
        @JvmStatic
        fun find(code: Int): CountryFreqBand = values().firstOrNull { it.code == code } ?: SingleBand

        @JvmStatic
        fun find(code: Byte): CountryFreqBand = find(code.toInt())

        @JvmStatic
        fun getSupportFreqBandByCountry(countryCode: String): CountryFreqBand = when (countryCode.uppercase()) {
            in SINGLE_BAND_COUNTRIES -> SingleBand
            in TRI_BAND_COUNTRIES -> TriBand
            else -> DualBand
        }
    }
}
