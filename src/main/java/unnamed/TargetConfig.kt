package unnamed

/**
 * Which flight-controller target CommandCatalog addresses: 0x03 under the new protocol (the
 * primary target), else 0x14, as KeyCommandSender.logKey reads them.
 */
object TargetConfig {
    fun isPrimaryTarget(): Boolean = FeatureFlags.isNewProtocolEnabled()
}
