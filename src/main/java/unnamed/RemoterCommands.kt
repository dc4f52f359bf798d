package unnamed

/**
 * Remote-controller commands: target 5 under the new protocol, else 0x17 (the remoter
 * targets KeyCommandSender logs). The sync key sends the RemoterSyncBean under the key of the
 * remoter packet that UsbLinkManager watches (4400).
 */
object RemoterCommands {

    const val SYNC_KEY_ID: Short = 4400

    val syncKey: ProtocolCommand by lazy {
        ProtocolCommand(RemoterSyncEncoder() as Encoder<Any?>, if (FeatureFlags.isNewProtocolEnabled()) 5 else 0x17, SYNC_KEY_ID, null)
    }

    fun describe(keyId: Short): String? = if (keyId == SYNC_KEY_ID) "同步遥控器" else null
}
