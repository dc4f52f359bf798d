package unnamed

/**
 * The remote controller's custom button key: sends a RemoteRevAllButton (StatusSerializer's
 * layout). Target as in RemoterCommands; the key id follows KeyCodes' remoter keys.
 */
object RemoteKeys {
    @JvmStatic
    fun buttonConfigKey(): CommandKey =
        ProtocolCommand(StatusSerializer() as Encoder<Any?>, if (FeatureFlags.isNewProtocolEnabled()) 5 else 0x17, 4404, null)
}
