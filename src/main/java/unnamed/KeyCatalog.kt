package unnamed

/**
 * The remote controller's stick calibration key (a switch byte: 1 starts a run, 0 ends it).
 * Target as in RemoterCommands; the key id follows KeyCodes' remoter keys.
 */
object KeyCatalog {
    @JvmStatic
    fun getKey(): CommandKey =
        ProtocolCommand(SwitchEncoder(), if (FeatureFlags.isNewProtocolEnabled()) 5 else 0x17, 4403, null)
}
