package unnamed

/**
 * Remote-controller keys that RemoterViewModel sends: the fly-check switch (silent flight on or
 * off, a boolean byte) and the reset key (no payload), after which the remoter answers with its
 * button layout. Target as in RemoterCommands; the key ids follow its sync key (4400).
 */
object KeyCodes {
    private fun target(): Byte = if (FeatureFlags.isNewProtocolEnabled()) 5 else 0x17

    @JvmStatic fun getFlyCheckKey(): CommandKey = ProtocolCommand(SwitchEncoder(), target(), 4401, null)

    @JvmStatic fun getResetKey(): CommandKey = ProtocolCommand(null, target(), 4402, null)
}
