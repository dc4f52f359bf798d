/*
 * Tracks the state of the 4G link and reacts to it. It reads camera messages by sub-message id and
 * remote/FPV messages by key, refreshes tokens, reconnects RTC and RTM, reports SIM data to the
 * server, and passes results on to registered A4gDataListener objects. Camera events go through
 * eventDispatch and FPV events through responseEvent. Each event runs in its own coroutine on the
 * Default pool, so the state fields are written from background threads and read elsewhere without
 * locks. The first heartbeat that reports 4G access calls openLink, which sets up the clients and
 * starts the RTM and RTC token chains. RTM bytes then flow through frameParser, and video frames
 * come in through onData.
 */
package unnamed

import com.zenlenix.bean.EncodedVideoBean
import com.zenlenix.bean.RemoteVideoBean
import com.zenlenix.bean.VideoKBitRateBean
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.RtmConnectInfo
import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.AgoraTokenRequest
import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.RtmTokenRequest
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.network.model.CommonRequestData
import com.torrelin.protocol.data.bean.VideoPacket
import com.torrelin.protocol.data.send.entity.A4GForwardFunction
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 4G数据管理器类，负责处理4G网络相关的数据和通信功能
 */
class A4gDataManager : CameraDataListener, FpvDataListener, VideoEventListener {

    /**
     * 伴生对象，提供单例模式的实现
     */
    companion object {
        /**
         * 单例实例的托管属性
         */
        @get:JvmName("getInstanceValue")
        val instance: A4gDataManager by lazy(LazyThreadSafetyMode.PUBLICATION) { A4gDataManager() }

        /**
         * 获取单例实例
         * @return A4gDataManager实例
         */
        fun get() = instance

        /**
         * get(), getInstance() and instance all return the one lazy value. With PUBLICATION mode
         * the constructor may run more than once if threads race, but only one instance is ever
         * published.
         */
        @JvmStatic
        fun getInstance(): A4gDataManager = instance
    }

    /**
     * SupervisorJob keeps a failed child coroutine, such as a failed token request, from
     * cancelling the other event coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Iteration works on a snapshot, so listeners can be added or removed while background
     * coroutines are dispatching to them.
     */
    val listeners = CopyOnWriteArrayList<A4gDataListener>()

    // The 4G link's state as the camera and the remote report it.
    var isFourGAccessed = false
    /**
     * Used as the remote channel name. The token refresh branches do nothing while it is null or
     * empty.
     */
    var remoteSn: String? = null
        private set
    var droneSn: String? = null
        private set
    var isLoggedIn = false
    var isDroneActivated = false
    /**
     * refreshLinkState sets this to 1 only when 4G is both enabled and accessed, otherwise to 0.
     * The token handlers reconnect only while it is not 1.
     */
    var linkState = 0
    var linkMode = 0
        private set
    var linkStatus = 0
        private set
    var simType: SimCardType? = null
        private set
    /**
     * The fields from here to simNumber are written through their setters but never read in this
     * class.
     */
    private var rtcStage = 0
    private var droneState = 0
    private var droneStatus = 0
    /**
     * Holds 0 after the remote rejects the SN (5940 failure), 1 while waiting for an answer, and 2
     * after the remote confirms it.
     */
    private var droneSnState = 0
    private var state = 0
    private var simNumber: String? = null

    fun setLinkMode(mode: Int) { linkMode = mode }
    fun setLinkStatus(status: Int) { linkStatus = status }
    fun setSimType(type: SimCardType?) { simType = type }
    fun setRtcStage(stage: Int) { rtcStage = stage }
    fun setDroneState(value: Int) { droneState = value }
    fun setDroneStatus(value: Int) { droneStatus = value }
    fun setDroneSnState(value: Int) { droneSnState = value }
    fun setState(value: Int) { state = value }
    fun setSimNumber(number: String?) { simNumber = number }
    fun setRemoteSn(sn: String?) { remoteSn = sn }
    fun setDroneSn(sn: String?) { droneSn = sn }

    /** The drone SN the remote is to hold: state 1 until the remote answers (5940), unless it already holds it. */
    fun updateRemoteSn(sn: String) {
        // Once the remote has confirmed (2), a later call does not drop the state back to 1. The
        // SN itself is only logged here, not stored.
        if (droneSnState != 2) setDroneSnState(1)
        log("飞行器SN:$sn 遥控器SN:$remoteSn")
    }

    // The link set-up's stages as the token, login and topic jobs move them; B is read as
    // retryStage and C as currentStage.
    private var stage = 0
    private var stageA = 0
    var retryStage = 0
        private set
    var currentStage = 0
        private set
    private var stageD = 0
    fun setStage(value: Int) { stage = value }
    fun setStageA(value: Int) { stageA = value }
    fun setStageB(value: Int) { retryStage = value }
    fun setStageC(value: Int) { currentStage = value }
    fun setStageD(value: Int) { stageD = value }

    /**
     * Only writes the message to the log under this manager's tag.
     */
    fun showMessage(msg: String) = log(msg)

    var serverInfo: A4GServerInfo? = null
        private set
    fun setServerInfo(info: A4GServerInfo?) { serverInfo = info }

    var rtmConnectInfo: RtmConnectInfo? = null
        private set
    fun setRtmConnectInfo(info: RtmConnectInfo?) { rtmConnectInfo = info }

    /** Subscribes to the topic again: a fresh RTM token and login. */
    fun startTopicSubscribe() = onLinkEstablished()

    // The four token sets fetched from the server, and each one's status (0 none, 2 stored).
    val agoraTokens = arrayOfNulls<List<AgoraToken>>(4)
    /**
     * storeAgoraToken sets a slot to 2. The status setters below overwrite only the status and
     * leave the stored list as it is.
     */
    val agoraStatus = IntArray(4)
    /**
     * i must be 0 to 3; the four public wrappers below fix it to one index each.
     */
    private fun storeAgoraToken(i: Int, list: List<AgoraToken>) {
        agoraTokens[i] = list
        agoraStatus[i] = 2
    }
    fun storeAgoraTokenFirst(list: List<AgoraToken>) = storeAgoraToken(0, list)
    fun storeAgoraTokenSecond(list: List<AgoraToken>) = storeAgoraToken(1, list)
    fun storeAgoraTokenThird(list: List<AgoraToken>) = storeAgoraToken(2, list)
    fun storeAgoraTokenFourth(list: List<AgoraToken>) = storeAgoraToken(3, list)
    fun setAgoraStatus(value: Int) { agoraStatus[0] = value }
    fun setSecondAgoraStatus(value: Int) { agoraStatus[1] = value }
    fun setThirdAgoraStatus(value: Int) { agoraStatus[2] = value }
    fun setFourthAgoraStatus(value: Int) { agoraStatus[3] = value }
    /**
     * Stays null until the camera reports it. The heartbeat check tests != true, so both null and
     * false trigger a fetch of the enable state.
     */
    var fourGEnableState: Boolean? = null

    fun log(msg: String) = LogUtil.infoWithTag("A4GDataManager", msg)

    /**
     * Returns true only if the listener was not already registered, so registering twice does not
     * lead to double notifications.
     */
    fun addListener(listener: A4gDataListener) = listeners.addIfAbsent(listener)

    fun removeListener(listener: A4gDataListener) = listeners.remove(listener)

    /** Registers with the link, as the other managers do, for the camera and FPV messages. */
    fun addGlobalListener() = KeyCommandSender.getInstance().addListener(this)

    /**
     * Takes this manager off the key sender, after which no camera or FPV events reach
     * eventDispatch or responseEvent.
     */
    fun removeGlobalListener() = KeyCommandSender.getInstance().removeListener(this)

    /**
     * The data argument moves ahead of the success flag to match eventDispatch's (id, payload,
     * flag) order.
     */
    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, data: Any) =
        eventDispatch(subMsgId, data, isSuccess)

    override fun onReceiveDataFromFPV(key: Short, data: Any) = responseEvent(key, data)

    /**
     * c is the sub-message id, s the payload and d the camera's success flag. Every call launches
     * its own coroutine, so two events may be handled concurrently and in no guaranteed order.
     */
    private fun eventDispatch(c: Short, s: Any?, d: Boolean) {
        scope.launch(Dispatchers.Default) {
            // Ids arrive as signed Short values, so the negative branches match ids whose top bit
            // is set once widened to Int.
            when (c.toInt()) {
                1 -> {
                    // The full parameter report is applied only when the camera marks it
                    // successful. It sets the enable state, the SIM type and the 4G support flag.
                    if (s is CamRevAllParams && d) {
                        applyReportInfo(s)
                    }
                }

                -28 -> {
                    // Only logs the outcome and changes no state.
                    if (s is TokenUpdate) {
                        if (d) {
                            log("切换链路成功")
                        } else {
                            log("切换链路失败")
                        }
                    }
                }

                -25 -> {
                    if (s is CameraStatusEvent && d) {
                        // The camera's string value is stored as the SIM number, and the RTC stage
                        // moves to 7.
                        setSimNumber(s.value)
                        setRtcStage(7)
                    }
                }

                -24 -> {
                    if (s is DeviceInfoEvent && d) {
                        // applyDeviceInfo stores the drone SN only when it is non-empty, then the
                        // RTC stage moves to 8.
                        applyDeviceInfo(s)
                        setRtcStage(8)
                    }
                }

                -31 -> {
                    if (s is TokenUpdate) {
                        log("更新设备token:${s.isSuccess()}" +
                                " is4GAccess:${isFourGAccessed}" +
                                " 遥控器SN:${remoteSn}" +
                                " 飞行器SN:${droneSn}" +
                                " isLogin:${isLoggedIn}" +
                                " isDroneActivate:${isDroneActivated}" +
                                " state:${linkState}")
                        // The refresh runs only on a failed token update while logged in with an
                        // activated drone. A successful update needs nothing further.
                        if (!s.isSuccess() && isLoggedIn && isDroneActivated) {
                            val remote = remoteSn?.takeIf { it.isNotEmpty() }
                            if (remote != null) {
                                // With 4G access and a known drone SN, the drone SN becomes the
                                // drone channel name. Otherwise the remote's stored temp token is
                                // used, if valid. For example, accessed, droneSn "X" and linkState
                                // 0 give updateToken(remote, "X", 7), droneState 0 and a full
                                // reconnect.
                                if (isFourGAccessed && !droneSn.isNullOrEmpty()) {
                                    updateToken(remote, droneSn!!, 7)
                                    // When the link state is already 1, only the channel names are
                                    // updated and the existing connections are left alone.
                                    if (linkState != 1) {
                                        setDroneState(0)
                                        reconnect()
                                    }
                                } else {
                                    tempInfo?.also { info ->
                                        log("更新设备token 遥控器临时存储信息:$info")
                                        if (info.isValid() && !info.tokenValue().isNullOrEmpty()) {
                                            updateToken(remote, info.tokenValue()!!, 8)
                                            if (linkState != 1) {
                                                setDroneState(0)
                                                reconnect()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                -29 -> {
                    if (s is TokenExpire) {
                        log("设备token过期:${s.code()}" +
                                " is4GAccess:${isFourGAccessed}" +
                                " 遥控器SN:${remoteSn}" +
                                " 飞行器SN:${droneSn}" +
                                " isLogin:${isLoggedIn}" +
                                " isDroneActivate:${isDroneActivated}" +
                                " state:${linkState}")
                        // Mirrors the -31 branch, but it fires only on a successful expiry notice
                        // with code 1 and uses flags 9 and 10.
                        if (s.isSuccess() && s.code() == 1 && isLoggedIn && isDroneActivated) {
                            val remote = remoteSn?.takeIf { it.isNotEmpty() }
                            if (remote != null) {
                                if (isFourGAccessed && !droneSn.isNullOrEmpty()) {
                                    updateToken(remote, droneSn!!, 9)
                                    if (linkState != 1) {
                                        setDroneState(0)
                                        reconnect()
                                    }
                                } else {
                                    tempInfo?.also { info ->
                                        log("设备token过期 遥控器临时存储信息:$info")
                                        if (info.isValid() && !info.tokenValue().isNullOrEmpty()) {
                                            updateToken(remote, info.tokenValue()!!, 10)
                                            if (linkState != 1) {
                                                setDroneState(0)
                                                reconnect()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                -1 -> {
                    if (s is CommandEvent) {
                        // The command's payload is sent over the 4G link using the link manager's
                        // current message type. Flag 4 appears only in the failure log.
                        sendBytes(s.payload(), A4gLinkManager.getInstance().currentMsgType, 4)
                    }
                }

                // Stores the reported enable flag, including null if the event carries none, then
                // recomputes linkState and notifies listeners.
                32 -> {
                    if (s is LinkEvent && s.isSuccess()) {
                        updateLinkFlag(s.value, true)
                        refreshLinkState()
                    }
                }

                // Stores the same flag but reports it to the server instead of refreshing the link
                // state. This needs a login and a non-empty SIM number.
                33 -> {
                    if (s is LinkEvent && s.isSuccess()) {
                        updateLinkFlag(s.value, true)
                        if (isLoggedIn) {
                            val simNumber = simInfo?.simNumber()
                                ?.takeIf { it.isNotEmpty() }
                            if (simNumber != null) {
                                val boolean = s.value
                                if (boolean != null) {
                                    sendTokenCommand(simNumber, boolean)
                                }
                            }
                        }
                    }
                }

                34 -> {
                    // The type is compared before it is stored, so a changed SIM type clears the
                    // SIM and camera info and the heartbeat fetches them again.
                    if (s is ForwardEvent && s.isSuccess()) {
                        if (simType != s.value()) resetSimInfo()
                        setSimType(s.value())
                    }
                }

                35 -> {
                    // On success, resetSimInfo has just cleared simInfo, so the report below goes
                    // out only when a SIM number is still held, that is, when the result flag was
                    // false.
                    if (s is ForwardEvent) {
                        if (s.isSuccess()) {
                            setSimType(s.value())
                            setDroneState(0)
                            resetSimInfo()
                        }
                        if (isLoggedIn) {
                            simInfo?.simNumber()?.takeIf { it.isNotEmpty() }?.let { simNumber ->
                                val type = simType
                                if (type != null) {
                                    val sn = droneSn?.takeIf { it.isNotEmpty() }
                                    if (sn != null) {
                                        // A SIM type sends 1 and any other type sends 0.
                                        sendSimCommand(simNumber, if (type == SimCardType.SIM) 1 else 0, sn)
                                    }
                                }
                            }
                        }
                    }
                }

                36 -> {
                    // Stores the new SIM info first, so the report below uses this event's SIM
                    // number.
                    if (s is SimInfoEvent && s.isSuccess()) {
                        updateSimInfo(s)
                        if (isLoggedIn) {
                            simInfo?.simNumber()?.takeIf { it.isNotEmpty() }?.let { simNumber ->
                                val type = simType
                                if (type != null) {
                                    val sn = droneSn?.takeIf { it.isNotEmpty() }
                                    if (sn != null) {
                                        sendSimCommand(simNumber, if (type == SimCardType.SIM) 1 else 0, sn)
                                    }
                                }
                            }
                        }
                    }
                }

                // Only successful camera info is kept; a failed one leaves the previous cameraSim
                // in place.
                37 -> {
                    (s as? CameraInfoEvent)?.takeIf { it.isSuccess() }?.also { applyCamera(it) }
                }

                -64 -> {
                    // updateHeartbeat runs first, so isFourGAccessed and isRemoteWirelessData
                    // reflect this beat before openLink and the checks below read them.
                    if (s is CamRevHeartbeatNotify) {
                        updateHeartbeat(s)
                        setHeartbeat(s)
                        // openLink returns at once once an RTM client exists, so repeated beats do
                        // not open the link again.
                        if (s.isFourGAccessed()) openLink()
                        // Each fetch below is also gated by FeatureSwitch under its own key.
                        if (s.isFourGConnected() && fourGEnableState != true && FeatureSwitch.isEnabled(
                                "Get4GEnableState",
                                1000L
                            )
                        ) {
                            LogUtil.infoWithTag("A4GDataManager", "相机心跳同步获取相机4G开关状态")
                            KeyCommandSender.getInstance().send(CameraCommands2.getZoomCommand)
                        }
                        // The eSIM info is fetched only while none is held and no fetch is in
                        // progress (state 0). A failed fetch resets the state to 0, so the next
                        // heartbeat tries again.
                        if (isLoggedIn && getPhotoEvValue() == null && getModuleStateValue() == 0) {
                            simInfo?.simNumber()?.takeIf { it.isNotEmpty() }?.also {
                                onSimRequest(it)
                            }
                        }
                        if (s.isFourGAccessed()) {
                            // The module info is requested while no SIM number is known. It is
                            // requested again on each heartbeat until one arrives.
                            if (simInfo?.simNumber().isNullOrEmpty() && FeatureSwitch.isEnabled(
                                    "Get4GModuleInfo",
                                    1000L
                                )
                            ) KeyCommandSender.getInstance()
                                .send(CameraCommands2.getSecureCommand)
                            // SIM 信息只在相机SN缺失或状态未知时重新获取
                            if (!simInfo?.simNumber().isNullOrEmpty() && (cameraSim?.cameraSn().isNullOrEmpty() || cameraSim?.status() == SimStatus.UNKNOWN) && FeatureSwitch.isEnabled(
                                    "Get4GSimInfo",
                                    1000L
                                )
                            )
                                KeyCommandSender.getInstance().send(CameraCommands2.getLensCommand)
                        }
                    }
                }
            }
            // Listeners get every event after the local handling, including codes with no branch
            // above and events whose result flag d is false, on the main thread (they set live data).
            withContext(Dispatchers.Main) { listeners.forEach { it.onDataReceived(c, d, s ?: return@forEach) } }
        }
    }

    /**
     * c is the remote's key and s its payload. Apart from onTempInfo, nothing here is passed on to
     * listeners.
     */
    private fun responseEvent(c: Short, s: Any?) {
        scope.launch(Dispatchers.Default) {
            when (c.toInt()) {
                5909 -> {
                    if (s is FpvRevConnectState) {
                        updateFpvState(s)
                        // Makes the remote's forwarding match the camera's 4G state. For example,
                        // factoryFlight true with the camera off 4G sends
                        // A4GForwardFunction(false); the reverse case sends true; a match sends
                        // nothing.
                        if (s.factoryFlight && !isRemoteWirelessData()) {
                            log("遥控器处于转发APP，相机未处于4G，发送退出转发命令")
                            KeyCommandSender.getInstance()
                                .setOrClear(CameraCommands.INSTANCE.getRemoteRadioTestConfig(), A4GForwardFunction(false))
                        } else if (!s.factoryFlight && isRemoteWirelessData()) {
                            log("遥控器未处于转发APP，相机处于4G，发送开启转发命令")
                            KeyCommandSender.getInstance()
                                .setOrClear(CameraCommands.INSTANCE.getRemoteRadioTestConfig(), A4GForwardFunction(true))
                        }
                        // Every connection-state message asks for the remote's temp info again
                        // until it has arrived (droneStatus 2).
                        sendTimeoutCheck()
                    }
                }

                5938 -> {
                    if (s is RfTestStarted) {
                        if (s.isSuccess()) {
                            log("收到遥控器切换数据链路成功")
                        } else {
                            log("收到遥控器切换数据链路失败")
                        }
                    }
                }

                5939 -> {
                    if (s is RfTestStarted) {
                        if (s.isSuccess()) {
                            // On success, calls clearKey for the same command that
                            // sendTimeoutCheck sends.
                            KeyCommandSender.getInstance().clearKey(CameraCommands.INSTANCE.getCommand5685())
                            log("同步设置4G链路状态到遥控器成功")
                        } else {
                            log("同步设置4G链路状态到遥控器失败")
                        }
                    }
                }

                5940 -> {
                    if (s is RfTestStarted) {
                        if (s.isSuccess()) {
                            // The state moves to 2, which stops updateRemoteSn from setting it
                            // back to 1.
                            setDroneSnState(2)
                            KeyCommandSender.getInstance().clearKey(CameraCommands.INSTANCE.getCommand5685())
                            log("设置飞机SN码结果响应成功")
                        } else {
                            setDroneSnState(0)
                            log("设置飞机SN码结果响应失败")
                        }
                    }
                }

                5941 -> {
                    if (s is TempInfo) {
                        if (s.isSuccess()) {
                            // Setting droneStatus to 2 stops sendTimeoutCheck from asking again.
                            updateTempInfo(s)
                            setDroneStatus(2)
                            log("获取到遥控器临时存储信息:$s 遥控器SN:$remoteSn isLogin:${isLoggedIn}")
                            // Uses the temp token only while RTC and RTM are not both ready. It
                            // then starts whichever side is inactive, so a side that is already
                            // running is not restarted.
                            if (!A4gLinkManager.getInstance().isRtcAndRtmReady()) {
                                remoteSn?.takeIf { it.isNotEmpty() }?.also {
                                    if (s.isValid() && !s.tokenValue().isNullOrEmpty() && (isLoggedIn)) {
                                        updateToken(it, s.tokenValue()!!, 4)
                                        if (!A4gLinkManager.getInstance().isRtcActive()) connectRtc()
                                        if (!A4gLinkManager.getInstance().isRtmActive()) onLinkEstablished()
                                    }
                                }
                            }
                            // Unlike most listener calls, this one runs on the Default pool, not
                            // the main thread.
                            listeners.forEach { it.onTempInfo(s) }
                            log("获取4G运行状态信息结果响应成功")
                        } else {
                            // A status of 0 lets the next 5909 message ask for the temp info
                            // again.
                            setDroneStatus(0)
                            log("获取4G运行状态信息结果响应失败")
                        }
                    }
                }
            }
        }
    }

    // The 4G module's data as last reported, and the link's heartbeat.
    var tempInfo: TempInfo? = null
        private set
    var simInfo: SimInfoEvent? = null
        private set
    var cameraSim: CameraInfoEvent? = null
        private set
    var fpvState: FpvRevConnectState? = null
        private set
    var lastHeartbeat: CamRevHeartbeatNotify? = null
        private set
    /**
     * Each heartbeat sets its timeout to 0 and its timestamp to now. RequestResetCallback sets the
     * timestamp to 0.
     */
    val heartbeatState = HeartbeatState()
    var esimInfo: ESimInfo? = null
        private set
    /**
     * Holds 0 with no info, 1 while a fetch runs, and 2 once info has been received (see
     * onSimRequest).
     */
    var esimState = 0
        private set
    var imageTransferState: Boolean? = null
        private set
    var reportResult: Boolean? = null
        private set

    fun applyReportInfo(params: CamRevAllParams) {
        fourGEnableState = params.cellularEnabled
        setSimType(params.simCardType)
        // 4G counts as supported only for the ESIM and SIM types; any other type, or null, gives
        // false.
        FlightSettings.set4GSupported(params.simCardType == SimCardType.ESIM || params.simCardType == SimCardType.SIM)
    }

    fun applyDeviceInfo(info: DeviceInfoEvent) {
        // An empty SN is ignored, so a known drone SN is never blanked.
        if (info.sn.isNotEmpty()) droneSn = info.sn
    }

    fun applyCamera(info: CameraInfoEvent) { cameraSim = info }

    fun updateSimInfo(info: SimInfoEvent) { simInfo = info }

    /**
     * Clearing both makes the heartbeat's null checks request the module and SIM info again.
     */
    fun resetSimInfo() {
        simInfo = null
        cameraSim = null
    }

    fun updateTempInfo(info: TempInfo) { tempInfo = info }

    fun updateFpvState(state: FpvRevConnectState) { fpvState = state }

    fun updateHeartbeat(notify: CamRevHeartbeatNotify) {
        lastHeartbeat = notify
        // Becomes the access flag that refreshLinkState and the token handlers read.
        isFourGAccessed = notify.isFourGAccessed()
    }

    fun setHeartbeat(notify: CamRevHeartbeatNotify) {
        // The notify argument is not read; only the time of the beat is recorded.
        heartbeatState.setTimeout(0)
        heartbeatState.setTimestamp(System.currentTimeMillis())
    }

    /** Whether the camera sends its data over 4G. */
    fun isRemoteWirelessData(): Boolean = lastHeartbeat?.isFourGConnected() == true

    /** The 4G enable state as the camera reported it; the link state follows it. */
    fun updateLinkFlag(value: Boolean?, known: Boolean) {
        // When known is false the stored value is left as it is. Both callers in this class pass
        // true.
        if (known) fourGEnableState = value
    }

    fun refreshLinkState() {
        val enabled = fourGEnableState == true
        // A null enable state counts as false. For example, enabled with no access gives 0, and
        // enabled with access gives 1.
        linkState = if (enabled && isFourGAccessed) 1 else 0
        // Listeners are called on the caller's thread, which is the Default pool when this comes
        // from eventDispatch.
        listeners.forEach { it.onLinkStateChanged(enabled, isFourGAccessed) }
    }

    /** Points the link's channels at the remote and the drone (flag tells the caller in the log). */
    fun updateToken(remote: String, drone: String, flag: Int) =
        A4gLinkManager.getInstance().updateChannels(remote, drone, flag)

    /**
     * Each call launches its own coroutine, so the RTC and RTM set-ups run independently and
     * either can fail alone.
     */
    fun reconnect() {
        connectRtc()
        onLinkEstablished()
    }

    /** Fetches an RTC token from the server and joins the video channel with it. */
    fun connectRtc() {
        val link = A4gLinkManager.getInstance()
        scope.launch {
            // The channel name and uid are read when the coroutine runs. Only the first token in
            // the response is used.
            val res = A4GLinkRepository.obtainAgoraToken(listOf(AgoraTokenRequest(link.rtcChannelName, link.rtmAppUid, null, "rtc")))
            val token = res.data?.firstOrNull()?.token
            // A missing or empty token logs the server's code and stops; nothing here retries.
            if (token.isNullOrEmpty()) log("获取RTC token失败:${res.code}")
            else link.loginRtc(token) { ok: Any? -> log("RTC登录:$ok") }
        }
    }

    /**
     * Fetches an RTM token from the server, logs in with it, joins the stream channel and its topic,
     * subscribes to the drone's messages and asks the drone to reset the sequence numbers.
     */
    fun onLinkEstablished() {
        val link = A4gLinkManager.getInstance()
        scope.launch {
            val res = A4GLinkRepository.obtainRtmToken(RtmTokenRequest(link.rtmAppUid))
            val token = res.data?.token
            if (token.isNullOrEmpty()) log("获取RTM token失败:${res.code}")
            else link.loginRtmClient(token) { logged: Any? ->
                log("RTM登录:$logged")
                // Each step of login, join, topic and subscribe runs only when the one before it
                // reports true. The subscription flag records the final result.
                if (logged == true) link.loginRtm(token) { joined: Any?, _: Any? ->
                    if (joined == true) link.getRtmClientOrNull()?.joinTopic { topic ->
                        if (topic) link.subscribeTopic { ok: Any? ->
                            link.setSubscribed(ok == true)
                            // With the subscription in place, an empty reset-sequence request is
                            // sent. frameParser answers the drone's matching request in the same
                            // way.
                            if (ok == true) sendBytes(ByteArray(0), MessageType.REQUEST_RESET_SEQ, 1)
                        }
                    }
                }
            }
        }
    }

    /** The drone's messages over the 4G link: packets for the link's listeners, frames passed on to the controller. */
    val frameParser: AgoraFrameParser by lazy {
        // Built on first use. Parsed packets and raw frames go to the same USB packet listener as
        // the other links.
        AgoraFrameParser(object : FrameOutputListener {
            override fun onPacket(msgType: Byte, subId: Short, packet: BasePacket, mode: ConnectionMode) =
                UsbLinkManager.getInstance().packetListener.onPacket(msgType, subId, packet, mode)

            override fun onFrame(frame: ByteArray) = UsbLinkManager.getInstance().packetListener.onRawData(frame)
        }) { type, _ -> if (type == MessageType.REQUEST_RESET_SEQ) sendBytes(ByteArray(0), MessageType.RESPONSE_RESET_SEQ, 2) }
    }

    /**
     * Every RTM message is fed straight to frameParser, whose lazy value is created on the first
     * message.
     */
    private val rtmListener = object : RtmEventListener {
        override fun onMessageReceived(message: ByteArray) = frameParser.parseData(message)
    }

    /**
     * Opens the 4G message link and its video once the camera reports 4G access: channels named
     * after the controller (the drone's serial until the controller's is known) and the drone; the
     * video's frames come back through this manager (its VideoEventListener members).
     */
    @Synchronized
    fun openLink() {
        val link = A4gLinkManager.getInstance()
        // An existing RTM client means the link is already open. @Synchronized keeps two
        // heartbeats from initialising it at once.
        if (link.rtmClient != null) return
        // Falls back to the flight info's SN. With no SN at all it returns, and the next heartbeat
        // tries again.
        val drone = droneSn ?: DeviceHolder.getFlightInfo()?.getFlightSn()?.takeIf { it.isNotEmpty() } ?: return
        setDroneSn(drone)
        // Until the remote SN is known, the drone SN also names the remote channel. Flag 0 marks
        // this call in the log.
        updateToken(remoteSn ?: drone, drone, 0)
        link.initClients(FeatureFlags.getAppContext(), ChannelType.ALL, false)
        link.setOnRtmEventListener(rtmListener)
        // Video callbacks come back to this manager's VideoEventListener overrides below.
        link.setOnRtcEventListener(this)
        onLinkEstablished()
        connectRtc()
    }

    /** The 4G video's reports (RtcManager): to the screens on the main thread, as the camera's events. */
    private fun report(event: (A4gDataListener) -> Unit) {
        // Each report is its own coroutine, so reports may reach listeners in an order different
        // from the one in which they were raised.
        scope.launch(Dispatchers.Main) { listeners.forEach(event) }
    }

    /** A frame of the 4G video: its preview frame header, then the picture, handed to the live view as the other links' are. */
    override fun onData(buffer: ByteArray, size: Int, trackId: Int) {
        // A frame that fails to parse or has no payload is dropped, and only frame type 0 is
        // passed on as video.
        val frame = PreviewFrame.companion.parseWithLogging(buffer, 0, size) ?: return
        val payload = frame.payload ?: return
        if (frame.type != 0.toByte()) return
        val packet = VideoPacket(payload.bytes(), payload.start(), payload.count(), ConnectionMode.A4G).setPixel(frame.width, frame.height)
        // A missing frame order becomes 0.
        packet.frameOrder = frame.order ?: 0
        packet.isIntraFrame = frame.refreshMode == RefreshMode.INTRA_REFRESH
        packet.error = frame.errorCode
        UsbLinkManager.getInstance().packetListener.onVideoPacket(packet)
    }

    override fun onConfig(videoState: RemoteVideoState?, videoReason: RemoteVideoReason?) {
        // The report is sent only when both the state and the reason are present.
        if (videoState != null && videoReason != null) report { it.onRemoteVideoStateChanged(videoState, videoReason) }
    }

    override fun onNotice(networkQuality: NetworkQuality) = report { it.onRxSignalChanged(networkQuality) }

    override fun onBitRate(videoKBitRateBean: VideoKBitRateBean) = report { it.onVideoInfoChanged(videoKBitRateBean) }

    override fun onConnected(linked: Boolean) = report { it.onLinkConnectChanged(linked) }

    override fun onErrorCode(error: Int, message: String) {
        // Error 0 is not logged; any other code is.
        if (error != 0) log("RTC错误:$error $message")
    }

    /**
     * The callbacks below are needed by VideoEventListener but do nothing here.
     */
    override fun onRecording(recording: Boolean) {}
    override fun onProgress(progress: Int) {}
    override fun onStatus(connectionState: ConnectionState2) {}
    override fun onEncodedVideo(encodedVideoBean: EncodedVideoBean) {}
    override fun onYuvFrame(y: ByteArray, yLength: Int, u: ByteArray, uLength: Int, v: ByteArray, vLength: Int, width: Int, height: Int) {}
    override fun onRemoteVideo(remoteVideoBean: RemoteVideoBean) {}
    override fun onMessage(message: String) {}
    override fun onReset() {}

    /**
     * The result arrives through the callback, and only a result other than true is logged. Flag
     * only tells the callers apart in that log.
     */
    fun sendBytes(data: ByteArray, type: MessageType, flag: Int) =
        A4gLinkManager.getInstance().sendMessage(type, data) { ok: Any? -> if (ok != true) log("消息发送失败 flag:$flag") }

    /** Tells the server the 4G video switch of this SIM. */
    fun sendTokenCommand(simNumber: String, enabled: Boolean) {
        // Runs on this manager's scope and receives this manager, so it can store its result
        // through setImageEnhancementState.
        scope.launch { ImageEnhancementCoroutine(simNumber, enabled, this@A4gDataManager).run() }
    }

    fun setImageEnhancementState(state: Boolean) { imageTransferState = state }

    /** Reports the SIM in use (type 1 SIM, 0 eSIM) and the drone to the server. */
    fun sendSimCommand(simNumber: String, simType: Int, droneSn: String) {
        // Runs in its own coroutine. setReportResult is where a result can be stored.
        scope.launch { reportA4g(simNumber, simType, droneSn) }
    }

    fun setReportResult(result: Boolean) { reportResult = result }

    fun setEsimState(value: Int) { esimState = value }
    fun setEsimInfo(info: ESimInfo?) { esimInfo = info }

    /** A new eSIM info: the link state is worked out again. */
    fun refreshEsim() = refreshLinkState()

    fun getPhotoEvValue(): ESimInfo? = esimInfo

    fun getModuleStateValue(): Int = esimState

    /** Fetches the eSIM's info for this SIM number from the server (state 1 fetching, 2 got, 0 none). */
    fun onSimRequest(simNumber: String) {
        // Set to 1 before launching, so a heartbeat that arrives before the answer sees 1 and does
        // not start a second fetch.
        esimState = 1
        scope.launch {
            val info = A4GLinkRepository.queryESimInfo(CommonRequestData(simNumber)).data
            esimInfo = info
            // A null answer resets the state to 0, so the heartbeat retries; listeners hear only
            // about non-null info.
            esimState = if (info != null) 2 else 0
            if (info != null) listeners.forEach { it.onESimInfoChanged(info) }
        }
    }

    /** Asks the remote for its stored 4G info (answered by TempInfo) until it has come. */
    fun sendTimeoutCheck() {
        // The request is sent again each time this is called while the status is 0 or 1. Only an
        // answer (2) stops it.
        if (droneStatus != 2 && FeatureSwitch.isEnabled("Get4GTempInfo", 1000L)) {
            setDroneStatus(1)
            KeyCommandSender.getInstance().send(CameraCommands.INSTANCE.getCommand5685())
        }
    }

    /**
     * If the command leaves the link active, linkMode becomes 3. Otherwise, on success, linkStatus
     * is reset to 0 when it is neither 0 nor 1, and RTM is set up again.
     */
    private fun sendCommandCoroutine(command: String) {
        scope.launch {
            A4gLinkManager.getInstance().callCustomCmd(command) { active, success ->
                if (active) {
                    scope.launch(Dispatchers.Default) {
                        setLinkMode(3)
                    }
                } else if (success) {
                    if (linkStatus != 0 && linkStatus != 1) setLinkStatus(0)
                    onLinkEstablished()
                }
            }
        }
    }

    /**
     * On true, resets the sequence to 0, switches the message type, clears the heartbeat time and
     * sends an empty reset request. On false, it sets linkMode to 0 unless it is 0 or 1, and sets
     * state to 5.
     */
    private class RequestResetCallback(private val instance: A4gDataManager) : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            if (result) {
                A4gLinkManager.getInstance().setSequence(0)
                A4gLinkManager.getInstance().currentMsgType = MsgType.REQUEST_RESET_SEQ
                instance.heartbeatState.setTimeout(0)
                instance.heartbeatState.setTimestamp(0L)
                instance.sendBytes(ByteArray(0), MsgType.REQUEST_RESET_SEQ, 1)
            } else {
                if (instance.linkMode != 0 && instance.linkMode != 1) instance.setLinkMode(0)
                instance.setState(5)
            }
        }
    }

    // Called by AgoraViewModel, which seeds its state from these when it opens. Nothing in the
    // tree reports the activation, error or RTC states, nor says what the four calls below send:
    // the states stay null and the calls do nothing until that source is here.
    private var activationState: ActivationState? = null
    private var a4gErrorState: A4gError? = null
    private var rtcConnectState: NetworkType? = null
    fun getActivationState(): ActivationState? = activationState
    fun getA4gErrorState(): A4gError? = a4gErrorState
    fun getRtcConnectState(): NetworkType? = rtcConnectState
    /**
     * Reads the USB state straight from DeviceManager instead of from this manager's fields.
     */
    fun getModuleState(): UsbState? = DeviceManager.getUsbState()
    fun stopCamRecord() {}
    fun resetOnJump() {}
    fun applySrtParams(params: String, sync: Boolean) {}
    fun syncCamInfo(mac: String) {}
}
