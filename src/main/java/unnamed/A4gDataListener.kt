package unnamed

import com.torrelin.atom.bean.RtmConnectInfo
import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.ESimInfo
import com.zenlenix.bean.VideoKBitRateBean

/** What the 4G data manager reports to the screens: link and login states, SIM and server info, signal, errors and module data. */
interface A4gDataListener {
    fun onConnectStateChanged(connectState: ConnectState) {}

    fun onActivationStateChanged(connectState: ActivationState) {}

    fun onLoginStateChanged(isConnect: Boolean) {}

    fun onNetCallbackChanged(netCallback: Boolean) {}

    fun onESimInfoChanged(info: ESimInfo) {}

    fun onServerInfoChanged(info: A4GServerInfo) {}

    fun onSimStateChanged(hasSim: Boolean, isTrialOut: Boolean) {}

    fun onDroneStateChanged(state: DroneState) {}

    fun onRtmConnectInfoChanged(info: RtmConnectInfo) {}

    fun onLinkStateChanged(first: Boolean, second: Boolean) {}

    fun onRxSignalChanged(quality: NetworkQuality) {}

    fun onHeartbeatResult(hb: HeartbeatResult) {}

    fun onVideoInfoChanged(videoInfo: VideoKBitRateBean) {}

    fun onRemoteVideoStateChanged(state: RemoteVideoState, reason: RemoteVideoReason) {}

    fun onLinkConnectChanged(isConnect: Boolean) {}

    fun onErrorChanged(state: A4gError) {}

    /** The remote's stored 4G info arrived. */
    fun onTempInfo(info: TempInfo) {}

    /** Module data of event [eventType]; [success] is the reply's result. */
    fun onDataReceived(eventType: Short, success: Boolean, data: Any) {}
}
