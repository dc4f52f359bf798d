/*
 * Handles a change in an RTM channel's connection. If a TOPIC channel is in any state other than
 * CONNECTED, the link manager and its RTM use are disabled. The change is then packed into an
 * RtmConnectInfo, which is set on the manager, passed to each listener and posted on RtmInfoBus.
 */
package unnamed

import com.torrelin.atom.bean.RtmConnectInfo

class ChannelConnectCoroutine(
    private val channelType: ChannelType,
    private val connectionState: ConnectionState,
    private val previousState: ConnectionState,
    private val reason: ConnectionReason,
    private val channelName: String,
    private val manager: A4gDataManager
) {
    fun run() {
        if (channelType == ChannelType.TOPIC) {
            if (connectionState != ConnectionState.CONNECTED) {
                A4gLinkManager.getInstance().setEnabled(false)
                A4gLinkManager.getInstance().setRtmEnabled(false)
            }
        }
        // 广播 RTM 连接状态
        val info = RtmConnectInfo(
            channelType,
            previousState,
            connectionState,
            reason,
            channelName
        )

        manager.setRtmConnectInfo(info)
        for (listener in manager.listeners) {
            listener.onRtmConnectInfoChanged(info)
        }
        RtmInfoBus.post(info)
    }
}
