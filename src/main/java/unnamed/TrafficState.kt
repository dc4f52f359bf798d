package unnamed

/** Whether the 4G SIM still has data. */
enum class TrafficState { NORMAL, NO_TRAFFIC }
