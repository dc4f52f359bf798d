package unnamed

/**
 * The identity tag that FpvLogWriter appends to each FPV log line on a phone. Nothing in the tree
 * fills it yet.
 */
object FpvDeviceInfo {
    var identity: String = ""
}
