package unnamed

/**
 * The identity tag that FpvLogWriter appends to each FPV log line on a screen controller
 * (FeatureFlags.isEnabled). Nothing in the tree fills it yet.
 */
object DeviceIdentity {
    var identity: String = ""
}
