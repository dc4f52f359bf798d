package unnamed

/** Events of the 4G message link (RTM): link state, messages from the drone, presence, token and log. */
interface RtmListener {
    /** [channel]'s link or topic state changed, for [reasonType] with the SDK's [reason] text. */
    fun onLinkStateChanged(
        channel: ChannelType, linkState: ConnectionState, topicState: ConnectionState,
        reasonType: ConnectionReason?, reason: String?
    ) {}

    /** A binary message the drone published. */
    fun onMessageReceived(message: ByteArray) {}

    fun onTokenWillExpire() {}

    fun onCamPresenceChanged(online: Boolean) {}

    fun onAppPresenceChanged(online: Boolean) {}

    fun onSubscribeResult(success: Boolean) {}

    fun onLog(text: String) {}
}
