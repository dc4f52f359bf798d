package unnamed

/**
 * The FPV video link's frequency bands.
 */
enum class FpvFreq {
    FREQ_2_4GHz,
    FREQ_5_2GHz,
    FREQ_5_8GHz,
}
