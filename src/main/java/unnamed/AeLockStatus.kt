package unnamed

/** Whether the auto exposure is locked at the metering spot. */
enum class AeLockStatus { LOCK, UNLOCK }
