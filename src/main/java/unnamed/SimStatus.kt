package unnamed

/**
 * SIM card state that the drone's camera reports for its 4G link.
 */
enum class SimStatus {
    SIM_READY,
    SIM_ABNORMAL_NETWORK,
    SIM_NOT_READY,
    ESIM_NOT_ACTIVE,
    SIM_ANNOTATED_WEBSITE,
    UNKNOWN,
}
