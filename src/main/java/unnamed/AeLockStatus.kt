package unnamed

/** Whether the auto exposure is locked at the metering spot: the lock of the AE mode packet. */
typealias AeLockStatus = LockStatus
