package com.torrelin.protocol.data.send.entity

import unnamed.FpvFreq

/**
 * Image-link bands a country allows: 2.4 GHz only, 2.4 + 5.8 GHz, or 2.4 + 5.2 + 5.8 GHz.
 * [code] is the byte the FPV module reports; [freqRange] the bands it allows.
 */
enum class CountryFreqBand(val code: Int, val freqRange: List<FpvFreq>) {
    SingleBand(0, listOf(FpvFreq.FREQ_2_4GHz)),
    DualBand(1, listOf(FpvFreq.FREQ_2_4GHz, FpvFreq.FREQ_5_8GHz)),
    TriBand(2, listOf(FpvFreq.FREQ_2_4GHz, FpvFreq.FREQ_5_2GHz, FpvFreq.FREQ_5_8GHz));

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
