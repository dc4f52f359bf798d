package unnamed

/** The image-link frequency bands: 2.4, 5.2 and 5.8 GHz. */
enum class FpvFreq {
    FREQ_2_4GHz,
    FREQ_5_2GHz,
    FREQ_5_8GHz,
}
