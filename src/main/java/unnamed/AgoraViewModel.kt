/*
 * Keeps the 4G state of the connected camera and its module in LiveData for the screens. The
 * values come from the A4gDataManager listener callbacks, and init first seeds them from the
 * cached values held by DeviceManager, HeartbeatCache and the managers. The callbacks and the
 * onDataReceived event switch write the fields. onConnectStateChanged picks one of the two reset
 * methods, and these, with resetDeviceState, clear the fields when the control link changes or the
 * camera stops reporting 4G access. A main-looper Handler turns the timed flags back off, and an
 * optional coroutine loop re-syncs camera info every minute. The helpers turn server info, eSIM
 * info and SIM type into expiry, data and risk hints; the members at the end expose the same
 * values under the names other screens use.
 */
package unnamed

import kotlin.Pair
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CommonToast
import com.zenlenix.bean.VideoKBitRateBean
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.RtmConnectInfo
import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.RenewLicenseDetail
import com.torrelin.atom.model.ReportLicenseDetail
import com.torrelin.atom.model.repository.A4GLinkRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Added as an A4gDataManager listener in init and removed in onCleared, so the overrides below
 * receive callbacks between those two points.
 */
class AgoraViewModel : BaseViewModel(), A4gDataListener {

    /**
     * Holds the pair (control state, second state). init seeds it with the controller's state and
     * DISCONNECT, and onConnectStateChanged replaces only the first element.
     */
    val connectionState: MutableLiveData<Pair<*, *>> = MutableLiveData<Pair<*, *>>()
    /**
     * Backing store for lastSkySignal; both reset methods set it back to null.
     */
    var pendingRxSignal: NetworkQuality? = null
    /**
     * Backing store for lastTerminalSignal; it is cleared together with pendingRxSignal.
     */
    var currentRxSignal: NetworkQuality? = null

    /**
     * Null when DeviceHolder has no flight info.
     */
    fun getDeviceName(): String? {
        return DeviceHolder.getFlightInfo()?.getFlightSn()
    }

    override fun onConnectStateChanged(connectState: ConnectState) {
        // The !! relies on the pair being seeded in init; the second element is carried over
        // unchanged.
        val b: Pair<*, *> = connectionState.value!!
        connectionState.value = Pair(connectState, b.second)
        // Only RC_CONNECT and DISCONNECT clear state; any other state just updates the pair.
        when (connectState) {
            ConnectState.RC_CONNECT -> resetAfterRcConnect()
            ConnectState.DISCONNECT -> resetAfterDisconnect()
            else -> {}
        }
    }

    /**
     * Clears everything resetAfterRcConnect clears, plus the notify data in eLive and every
     * pending handler message, so neither the heartbeat-timeout message nor the loading message
     * fires after the link is gone.
     */
    fun resetAfterDisconnect() {
        camHeartbeat.value = null
        uFieldLive2.value = null
        vFieldLive.value = null
        camFlagW.value = null
        // The number only appears in resetDeviceState's log line.
        resetDeviceState(3)
        zFieldLive.value = null
        aLive.value = null
        signalFlag.value = false
        xFieldLive.value = null
        yLive.value = null
        simOnline.value = null
        sFieldLive.value = null
        pendingRxSignal = null
        currentRxSignal = null

        eLive.value = null
        // This also drops a queued MSG_LOADING, which resetDeviceState leaves in place;
        // resetDeviceState already removed MSG_HEARTBEAT.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs when the control state becomes RC_CONNECT. It clears the heartbeat values and signals
     * as resetAfterDisconnect does, but keeps eLive and any queued handler messages.
     */
    fun resetAfterRcConnect() {
        camHeartbeat.value = null
        uFieldLive2.value = null
        vFieldLive.value = null
        camFlagW.value = null
        resetDeviceState(2)
        zFieldLive.value = null
        aLive.value = null
        signalFlag.value = false
        xFieldLive.value = null
        yLive.value = null
        simOnline.value = null

        sFieldLive.value = null
        pendingRxSignal = null
        currentRxSignal = null
    }

    /**
     * Copies one camera heartbeat into the LiveData fields. An invalid heartbeat is ignored
     * entirely and leaves the previous values in place.
     */
    private fun initCamHeartbeat(heartbeat: CamRevHeartbeatNotify) {
        if (heartbeat.isValid()) {
            // Compares against the last known 4G-access flag, so the first heartbeat after a
            // reset, when camFlagW is null, never triggers a reset.
            if (camFlagW.value != null) {
                // Resets only on a change from true to false: previous true and new false calls
                // resetDeviceState(1). A change from false to true, or an unchanged value, just
                // stores the new heartbeat.
                if (camFlagW.value != heartbeat.isFourGAccessed() && !heartbeat.isFourGAccessed()) {
                    resetDeviceState(1)
                }
            }
            // The reset runs before these writes, so the new heartbeat's values survive it.
            camHeartbeat.value = heartbeat
            // A fixed label followed by the result of isFlightActive().
            uFieldLive2.value = "飞行器激活状态:${isFlightActive()}"
            vFieldLive.value = heartbeat.isFourGConnected()
            camFlagW.value = heartbeat.isFourGAccessed()
            xFieldLive.value = heartbeat.getSimType()
            simOnline.value = heartbeat.isSimOnline()
            // This is the sky-end signal that skySignal exposes.
            bFieldLive.value = heartbeat.getSignal()
        }
    }

    /**
     * Seeded from LoginUtil in init and updated by onLoginStateChanged; the polling loop syncs
     * only while this is true.
     */
    val loginStateLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Raised by setHeartbeatTimeout(true). It is lowered by the handler's MSG_HEARTBEAT after
     * HEARTBEAT_TIMEOUT ms, or by resetDeviceState.
     */
    val heartbeatFlag: ErrorTracker<Boolean> = ErrorTracker()
    /**
     * Set through setLoadingFlag, and lowered by MSG_LOADING or by resetDeviceState.
     */
    val loadingFlag: ErrorTracker<Boolean> = ErrorTracker()

    /**
     * Bound to the main looper, so the delayed flag resets call LiveData's value setter on the
     * main thread, which that setter requires.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HEARTBEAT -> {
                    removeMessages(MSG_HEARTBEAT)
                    // Passing false also removes any queued MSG_HEARTBEAT and schedules nothing
                    // new.
                    setHeartbeatTimeout(false)
                }

                MSG_LOADING -> {
                    removeMessages(MSG_LOADING)
                    // This message only lowers the loading flag; it never touches heartbeatFlag.
                    setLoadingFlag(false)
                }
            }
        }
    }

    /**
     * Latest notify or heartbeat result. resetAfterDisconnect clears it, but resetAfterRcConnect
     * does not.
     */
    val eLive: MutableLiveData<NotifyData> =
        MutableLiveData<NotifyData>()
    /**
     * The whole event -26 report; deviceFlowA through sFieldLive2 hold its values one by one.
     */
    val fLive: MutableLiveData<CamRev4GStateNotify> = MutableLiveData<CamRev4GStateNotify>()
    val deviceFlowA: DistinctLiveData<Int> = DistinctLiveData<Int>()
    val deviceFlowB: DistinctLiveData<Int> = DistinctLiveData<Int>()
    val iFieldLive: DistinctLiveData<Int> = DistinctLiveData<Int>()
    val jFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val kFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val lFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val mFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val nFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val oFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val pFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val qFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val rFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val sFieldLive2: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()

    /**
     * Last valid camera heartbeat. The isCam* helpers read it and return false while it is null.
     */
    val camHeartbeat: MutableLiveData<CamRevHeartbeatNotify> = MutableLiveData<CamRevHeartbeatNotify>()
    val uFieldLive2: DistinctLiveData<String> = DistinctLiveData<String>()
    val vFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * The 4G-access flag from the last heartbeat. initCamHeartbeat compares the next heartbeat
     * against it to detect the access being lost.
     */
    val camFlagW: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * Set by applyConfig and by events 34 and 35. canSwitch and the hint helpers read it to tell
     * SIM from ESIM.
     */
    val xFieldLive: DistinctLiveData<SimCardType> = DistinctLiveData<SimCardType>()
    /**
     * Result of event 35, published on failure as well as on success.
     */
    val yLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val zFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * Result of event 33, published on failure as well as on success.
     */
    val aLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val bFieldLive: DistinctLiveData<NetworkQuality> = DistinctLiveData<NetworkQuality>()
    val camLive: MutableLiveData<CamInfo> = MutableLiveData<CamInfo>()
    /**
     * The last SRT bitrate init passed to applyPlan; simStatusLive maps it.
     */
    val dLive: MutableLiveData<SrtBitrateInit> = MutableLiveData<SrtBitrateInit>()
    val eFieldLive: DistinctLiveData<String> = DistinctLiveData<String>()
    val flowFieldF: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    val flowLive: DistinctLiveData<UsbState> = DistinctLiveData<UsbState>()
    val simOnline: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * Set by onNetCallbackChanged; canSwitch refuses while it is true.
     */
    val signalFlag: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * Both start as false. A true net callback and resetDeviceState set them back to false.
     */
    val flightModeFlag: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>(false)
    val switchFlag: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>(false)
    val heartbeatTimeout: ErrorTracker<Boolean> = ErrorTracker()
    val oLive: MutableLiveData<A4GServerInfo?> = MutableLiveData<A4GServerInfo?>()
    val pLive: MutableLiveData<ESimInfo?> = MutableLiveData<ESimInfo?>()
    /**
     * The (first, second) pair from onLinkStateChanged; refreshResult maps it to Booleans.
     */
    val qLive: MutableLiveData<Pair<*, *>> = MutableLiveData<Pair<*, *>>()
    val stateLive: DistinctLiveData<NetworkType> = DistinctLiveData<NetworkType>()
    val sFieldLive: DistinctLiveData<NetworkQuality?> = DistinctLiveData<NetworkQuality?>()
    val tFieldLive: DistinctLiveData<A4gError?> = DistinctLiveData<A4gError?>()
    val uFieldLive: DistinctLiveData<Boolean> = DistinctLiveData<Boolean>()
    /**
     * True only while remote video is frozen by network congestion.
     */
    val statusP: DistinctLiveData<Boolean?> = DistinctLiveData<Boolean?>()
    val wifiStatus: DistinctLiveData<ActivationState?> = DistinctLiveData<ActivationState?>()
    val planLive: MutableLiveData<VideoKBitRateBean> = MutableLiveData<VideoKBitRateBean>()
    val renewDetail: MutableLiveData<RenewLicenseDetail> = MutableLiveData<RenewLicenseDetail>()
    val renewError: MutableLiveData<Int> = MutableLiveData<Int>()
    /**
     * Returns false both when there is no activation info and when it says not activated.
     */
    fun isFlightActive(): Boolean {
        return DeviceHolder.getActivationInfo()?.isActivated() == true
    }

    override fun onActivationStateChanged(connectState: ActivationState) {
        wifiStatus.value = connectState
    }

    override fun onLoginStateChanged(isConnect: Boolean) {
        loginStateLive.value = isConnect
    }

    /**
     * This and the following helpers treat a null LiveData value as false.
     */
    fun isU1Set(): Boolean = uFieldLive.value ?: false

    fun isCamFlagSet(): Boolean = camFlagW.value ?: false

    fun isCamNetworkOk(): Boolean = camHeartbeat.value?.isSimOnline() == true

    fun isSwitchEnabled(): Boolean = zFieldLive.value ?: false

    /**
     * Fails with a toast in any of these cases: the net callback flag is set, the camera has no 4G
     * access, the camera's 4G is connected, or the SIM is neither inserted nor of type SIM. The
     * inner !isCamOnline() adds nothing, because the last clause reduces to isCamOnline() || type
     * == SIM. For example, a camera with no SIM inserted but type SIM, with access and not
     * connected, passes.
     */
    fun canSwitch(): Boolean {
        if (signalFlag.value == true || !isCamFlagSet() || isCamStreaming() || !(isCamOnline() || (!isCamOnline() && xFieldLive.value == SimCardType.SIM))) {
            getCommonToast().value = CommonToast(R.string.Toast_Switching_failed_please_try_again_later)
            return false
        }
        return true
    }

    /**
     * A true callback also clears the two dialog flags and records the callback in FlightSettings.
     * A false one only updates signalFlag.
     */
    override fun onNetCallbackChanged(netCallback: Boolean) {
        signalFlag.value = netCallback
        if (netCallback) {
            flightModeFlag.value = false
            switchFlag.value = false
            FlightSettings.setNetCallbackReceived(true)
        }
    }

    fun isCamStreaming(): Boolean = camHeartbeat.value?.isFourGConnected() ?: false

    fun isCamOnline(): Boolean = camHeartbeat.value?.isSimInserted() == true

    /**
     * Needs both availability and connection from the heartbeat; a null heartbeat gives false.
     */
    fun isCamReady(): Boolean {
        return camHeartbeat.value?.run { isFourGAvailable() && isFourGConnected() } == true
    }

    fun isCamHeartbeatAlive(): Boolean = camHeartbeat.value?.isLicenseActive() == true

    fun isCamRecording(): Boolean = camHeartbeat.value?.isFourGAvailable() == true

    fun stopCamRecord() {
        A4gDataManager.getInstance().stopCamRecord()
    }

    /**
     * Clears the 4G module state in LiveData, marks the link manager as NOTH and unsubscribed,
     * records the reset in FlightSettings, and lowers both timed flags. It does not touch
     * camHeartbeat, camFlagW or the SIM type, so callers clear those where needed;
     * initCamHeartbeat writes the new heartbeat right after calling this.
     */
    fun resetDeviceState(resetType: Int) {
        logDebug("设备断连或拔出4G模块 flag:$resetType")
        tFieldLive.value = null
        wifiStatus.value = null
        uFieldLive.value = null
        camLive.value = null
        dLive.value = null
        eFieldLive.value = null
        flowFieldF.value = null
        flowLive.value = null
        fLive.value = null
        deviceFlowA.value = null
        deviceFlowB.value = null
        iFieldLive.value = null
        jFieldLive.value = null
        kFieldLive.value = null
        lFieldLive.value = null
        mFieldLive.value = null
        nFieldLive.value = null
        oFieldLive.value = null
        pFieldLive.value = null
        qFieldLive.value = null
        rFieldLive.value = null
        sFieldLive2.value = null
        bFieldLive.value = null
        statusP.value = null

        A4gLinkManager.getInstance().setConnectionState(NetworkQuality.NOTH)
        A4gLinkManager.getInstance().setSubscribed(false)
        oLive.value = null
        pLive.value = null
        qLive.value = null
        FlightSettings.setDeviceReset(true)
        FlightSettings.setNetCallbackReceived(false)
        flightModeFlag.value = false
        switchFlag.value = false
        // Lowering the flag also cancels a pending MSG_HEARTBEAT; a queued MSG_LOADING stays.
        setHeartbeatTimeout(false)
        setLoadingFlag(false)
    }

    /** The app-wide network type events, observed for the whole process: cancelled in onCleared. */
    private val networkTypeJob: Job

    /**
     * Registers the listener first, then seeds the fields from cached state, so observers get
     * current values without waiting for the next callback.
     */
    init {
        A4gDataManager.getInstance().addListener(this)
        A4gDataManager.getInstance().resetOnJump()
        networkTypeJob = EventBus.observe(
            ProcessLifecycleOwner.get(), NetworkType::class.java
        ) { networkType -> stateLive.value = networkType }

        // Each cached value is applied only if present, and most only if isValid(). The heartbeat
        // goes through initCamHeartbeat, which checks validity itself.
        DeviceManager.getAllParams()?.clone()?.let { applyConfig(it) }
        DeviceManager.getHeartbeat()?.let { initCamHeartbeat(it) }
        DeviceManager.getCamInfo()?.takeIf { it.isValid() }?.let { camLive.value = it }
        // Passing true pushes the cached params back to the data manager; the event 37 path passes
        // false instead.
        DeviceManager.getSrtBitrateInit()?.takeIf { it.isValid() }?.let { applyPlan(it, true) }
        HeartbeatCache.getLatest()?.takeIf { it.isValid() }?.let { eLive.value = it }
        DeviceManager.getLicenseInfo()?.takeIf { it.isValid() }?.let { flowFieldF.value = it.isLicensed() }
        // onConnectStateChanged reads this pair with !!, so it has to be set.
        connectionState.value = Pair(
            ConnectionManager.getInstance().getControlState(), ConnectState.DISCONNECT
        )

        loginStateLive.value = LoginUtil.isLoggedIn()
        sFieldLive.value = A4gLinkManager.getInstance().getConnectionState()
        wifiStatus.value = A4gDataManager.getInstance().getActivationState()
        tFieldLive.value = A4gDataManager.getInstance().getA4gErrorState()
        stateLive.value = A4gDataManager.getInstance().getRtcConnectState()
        flowLive.value = A4gDataManager.getInstance().getModuleState()
    }

    /**
     * Ignores invalid params; otherwise it sets the SIM type and the 4G on/off state.
     */
    @Synchronized
    fun applyConfig(config: CamRevAllParams) {
        if (!config.isValid()) return

        xFieldLive.value = config.simCardType
        zFieldLive.value = config.cellularEnabled
    }

    /**
     * With sync true, non-empty params go to applySrtParams in a viewModelScope coroutine; null or
     * empty params send nothing. The two LiveData fields are set either way.
     */
    fun applyPlan(info: SrtBitrateInit, sync: Boolean) {
        if (sync) info.getParams()?.takeIf { it.isNotEmpty() }?.let { params ->
            viewModelScope.launch {
                A4gDataManager.getInstance().applySrtParams(params, false)
            }
        }
        dLive.value = info
        eFieldLive.value = info.getParams()
    }

    override fun onESimInfoChanged(info: ESimInfo) {
        pLive.value = info
    }

    override fun onServerInfoChanged(info: A4GServerInfo) {
        oLive.value = info
    }

    override fun onLinkStateChanged(first: Boolean, second: Boolean) {
        qLive.value = Pair(first, second)
    }

    override fun onRxSignalChanged(quality: NetworkQuality) {
        sFieldLive.value = quality
    }

    val renewDetailLive: LiveData<RenewLicenseDetail> = renewDetail

    /**
     * Queries the renewal detail and routes the reply. Success with data goes to renewDetail, and
     * success without data sets renewError to -2. Any other code, network exception included, is
     * written to renewError unchanged. The returned Job lets callers cancel or join the request.
     */
    fun renewLicense(detail: ReportLicenseDetail): Job = viewModelScope.launch {
        val renewDetail = A4GLinkRepository.queryRenewLicenseDetail(detail)
        if (renewDetail.code == ResponseCode.SUCCESS.code().toInt()) {
            val data = renewDetail.data
            if (data != null) {
                this@AgoraViewModel.renewDetail.value = data
            } else {
                renewError.value = -2
            }
        }
        if (renewDetail.code != ResponseCode.SUCCESS.code().toInt() &&
            renewDetail.code != ResponseCode.NETWORK_EXCEPTION.code().toInt()
        ) {
            renewError.value = renewDetail.code
        }

        if (renewDetail.code == ResponseCode.NETWORK_EXCEPTION.code().toInt()) {
            renewError.value = renewDetail.code

        }
    }

    override fun onHeartbeatResult(hb: HeartbeatResult) {
        eLive.value = hb
    }

    override fun onVideoInfoChanged(videoInfo: VideoKBitRateBean) {
        planLive.value = videoInfo
    }

    /**
     * statusP is true only for FROZEN together with NETWORK_CONGESTION; any other state or reason
     * sets it to false.
     */
    override fun onRemoteVideoStateChanged(
        state: RemoteVideoState, reason: RemoteVideoReason
    ) {
        // The write is made in a viewModelScope coroutine on the dispatcher from
        // AppDispatchers.getMain(), not on the calling thread.
        viewModelScope.launch(AppDispatchers.getMain()) {
            statusP.value =
                state == RemoteVideoState.FROZEN && reason == RemoteVideoReason.NETWORK_CONGESTION
        }
    }

    override fun onLinkConnectChanged(isConnect: Boolean) {
        uFieldLive.value = isConnect
    }

    override fun onErrorChanged(state: A4gError) {
        tFieldLive.value = state
    }

    /**
     * Routes each event code to its LiveData. Most branches check both the type of data and a
     * success flag, and unknown codes are ignored.
     */
    override fun onDataReceived(
        eventType: Short,
        success: Boolean,
        data: Any
    ) {
        when (eventType.toInt()) {
            1 -> {
                if (data is CamRevAllParams && success) {
                    // A clone is applied here, as in init.
                    applyConfig(data.clone())
                }
            }

            -64 -> {
                // This branch ignores success; initCamHeartbeat checks isValid() instead.
                if (data is CamRevHeartbeatNotify) initCamHeartbeat(data)
            }

            -25 -> {
                if (data is LicenseInfo && success) flowFieldF.value = data.isLicensed()
            }

            -24 -> {
                if (data is UsbState && success) flowLive.value = data
            }

            -26 -> {
                // A wrong type or a failure leaves every -26 field unchanged.
                if (!(data is CamRev4GStateNotify && success)) return

                fLive.value = data
                deviceFlowA.value = data.getModuleTemperature()
                deviceFlowB.value = data.getWorkFrequency()
                iFieldLive.value = data.getSignalQuality()
                jFieldLive.value = data.isUsbNodeExists()
                kFieldLive.value = data.isUsbOrderOk()
                lFieldLive.value = data.isAtReady()
                mFieldLive.value = data.isRtcJoined()
                nFieldLive.value = data.isRtmLogin()
                oFieldLive.value = data.isRtmJoinedChannel()
                pFieldLive.value = data.isRtmJoinedTopic()
                qFieldLive.value = data.isRtmSubscribed()
                rFieldLive.value = data.isRtmSyncDone()
                sFieldLive2.value = data.isRtmHeartbeat()
            }

            32 -> {
                if (data is Cam4GStatus && data.isSuccess()) zFieldLive.value = data.isEnabled()
            }

            // Unlike 32, this publishes the result in aLive even when isSuccess() is false; the
            // on/off state still changes only on success.
            33 -> {
                if (data is Cam4GStatus) {
                    aLive.value = data.isSuccess()
                    if (data.isSuccess()) zFieldLive.value = data.isEnabled()
                }
            }

            34 -> {
                if (data is CamSubscriptInfo && data.isSuccess()) xFieldLive.value = data.getSimCardType()
            }

            // Like 33: the result goes to yLive either way, and the SIM type changes only on
            // success.
            35 -> {
                if (data is CamSubscriptInfo) {
                    if (data.isSuccess()) xFieldLive.value = data.getSimCardType()
                    yLive.value = data.isSuccess()
                }
            }

            36 -> {
                if (data is CamInfo && data.isSuccess()) camLive.value = data
            }

            37 -> {
                // Passing false means applySrtParams is not called for values the camera reported.
                if (data is SrtBitrateInit && data.isSuccess()) applyPlan(data, false)
            }
        }
    }

    /**
     * Returns 0 when there is no eSIM info.
     */
    fun getUsageFreshTime(): Long = pLive.value?.usageFreshTime ?: 0L

    /**
     * Works in whole megabytes: 1024 and above is divided by 1024 and rounded by NumberUtils.round
     * to two places with a GB suffix, while smaller values keep MB. For example, 1536 gives 1.5
     * before rounding, and 800 gives 800MB. Missing eSIM info shows the placeholder.
     */
    fun getResidualFlowText(): String {
        val residualFlow = pLive.value?.residualFlow
        return if (residualFlow != null) {
            val flowMb = residualFlow.toInt()
            if (flowMb >= 1024) "${NumberUtils.round(flowMb / (1024f), 2)}GB" else "${flowMb}MB"
        } else "- -"
    }

    /**
     * Same format as getResidualFlowText, but it reads pendingFlow as a Long and returns 0GB when
     * the value is missing.
     */
    fun getDataRemainingText(): String {
        val pendingFlow = pLive.value?.pendingFlow
        return if (pendingFlow != null) {
            val flowMb = pendingFlow.toLong()
            if (flowMb >= 1024) "${NumberUtils.round(flowMb / (1024f), 2)}GB" else "${flowMb}MB"
        } else "0GB"
    }

    /**
     * Hidden while server info is missing, or for an eSIM whose eSIM info is missing. Otherwise it
     * is shown when the eSIM or the server has under seven days left, or data is below 3 GB.
     */
    fun shouldShowEsimHint(): Boolean {
        if (oLive.value == null || (xFieldLive.value == SimCardType.ESIM && pLive.value == null)) return false

        if (xFieldLive.value == SimCardType.ESIM && isLessThanSevenDaysEsim()) return true
        if (isLessThanSevenDaysServer()) return true
        if (isDataBelow3GB()) return true

        return false
    }

    /**
     * True when the server has under one hour left, or an eSIM does; buildHintText then ends with
     * the risk sentence.
     */
    fun isRiskyFlight(): Boolean {
        return (xFieldLive.value == SimCardType.ESIM && isLessThanOneHourEsim()) || isLessThanOneHourServer()
    }

    fun isLessThanOneHourServer(): Boolean = oLive.value?.isLessThanOneHour() == true

    fun isLessThanOneDayServer(): Boolean = oLive.value?.isLessThanOneDay() == true

    fun isLessThanSevenDaysServer(): Boolean = oLive.value?.isLessThanSevenDays() == true

    /**
     * Applies only to eSIM and needs both flows. The total must be above 0 and below 3072 MB: 1000
     * plus 1500 is 2500 and gives true, 0 plus 0 gives false, and 2000 plus 1500 is 3500 and gives
     * false.
     */
    fun isDataBelow3GB(): Boolean {
        val residualFlow = pLive.value?.residualFlow?.toInt() ?: return false
        val pendingFlow = pLive.value?.pendingFlow?.toLong() ?: return false

        if (xFieldLive.value == SimCardType.ESIM) {
            val totalMb = residualFlow + pendingFlow
            return totalMb < 3 * 1024 && totalMb > 0
        }
        return false
    }

    fun isLessThanOneHourEsim(): Boolean = pLive.value?.isLessThanOneHour() == true

    fun isLessThanOneDayEsim(): Boolean = pLive.value?.isLessThanOneDay() == true

    fun isLessThanSevenDaysEsim(): Boolean = pLive.value?.isLessThanSevenDays() == true

    /**
     * Joins up to four parts: the most urgent server notice, the most urgent eSIM notice (eSIM
     * type only), the low-data notice, and always one closing sentence. That sentence is the risk
     * warning when isRiskyFlight() is true, and the renew prompt otherwise.
     */
    fun buildHintText(context: Context): String {
        val builder = StringBuilder().apply {
            oLive.value?.let { serverInfo ->
                when {
                    // The when picks the shortest range that applies, so an hour-level notice
                    // never also adds the day or seven-day text.
                    isLessThanOneHourServer() -> append(
                        context.getString(R.string.Popup_4G_Safety_Notice_tips_4G_Module_Service_expiring_soon)
                    )

                    isLessThanOneDayServer() -> append(
                        context.getString(R.string.Popup_4G_Module_Service_balance)
                            .format(serverInfo.get4GServerDateHours())
                    )

                    isLessThanSevenDaysServer() -> append(
                        context.getString(R.string.Popup_4G_Safety_Notice_tips_4G_Module_Service)
                            .format(serverInfo.remainingDays().toString())
                    )
                }
            }
        }

        // Non-eSIM types, missing eSIM info, and an eSIM with seven or more days left each append
        // an empty string.
        builder.append(
            if (xFieldLive.value == SimCardType.ESIM) {
                pLive.value?.let { esimInfo ->
                    when {
                        isLessThanOneHourEsim() -> context.getString(R.string.Popup_4G_Safety_Notice_tips_4G_Module_Data_Plan_expiring_soon)
                        isLessThanOneDayEsim() -> context.getString(R.string.Popup_4G_Module_Data_Plan_balance)
                            .format(esimInfo.getESIMServerHDate())

                        isLessThanSevenDaysEsim() -> context.getString(R.string.Popup_4G_Safety_Notice_tips_4G_Module_Data_Plan)
                            .format(esimInfo.remainingDays().toString())

                        else -> ""
                    }
                } ?: ""
            } else {
                ""
            }
        )

        if (isDataBelow3GB()) {
            builder.append(context.getString(R.string.Popup_4G_Safety_Notice_tips_Data_below_3GB))
        }

        if (isRiskyFlight()) {
            builder.append(context.getString(R.string.Popup_4G_Safety_Notice_tips_Continuing_flight_may_be_risky))
        } else {
            builder.append(context.getString(R.string.Popup_4G_Safety_Notice_tips_Renew_now_to_avoid_service_disruption))
        }

        return builder.toString()
    }

    var pollingJob: Job? = null

    /**
     * Only one loop runs at a time, because any previous job is cancelled first. The first sync
     * happens after the first 60-second delay, not at once.
     */
    fun startPolling() {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            while (isActive) {
                delay(60 * 1000L)
                // Skipped while logged out or while the camera info has no MAC; the loop keeps
                // running and checks again the next minute.
                if (loginStateLive.value == true) {
                    (camLive.value as CamInfo?)?.getMac()?.takeIf { it.isNotEmpty() }?.let { mac ->
                        A4gDataManager.getInstance().syncCamInfo(mac)
                    }
                }
            }
        }
    }

    /**
     * Also called from onCleared; it is safe to call when no loop is running.
     */
    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    fun setLoadingFlag(show: Boolean) {
        loadingFlag.value = show
    }

    /**
     * True raises the flag and restarts the HEARTBEAT_TIMEOUT window, so repeated calls push the
     * expiry out; false lowers the flag and cancels any pending expiry. For example, true at 0 s
     * and again at 4 s clears the flag at 14 s.
     */
    fun setHeartbeatTimeout(flag: Boolean) {
        heartbeatFlag.value = flag
        handler.removeMessages(MSG_HEARTBEAT)
        if (flag) {
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_TIMEOUT.toLong())
        }
    }


    /**
     * Pending handler messages are removed first, so no delayed reset runs after the model is
     * cleared; then the polling loop, the listener and the event-bus job are dropped.
     */
    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
        stopPolling()
        A4gDataManager.getInstance().removeListener(this)
        networkTypeJob.cancel()
    }

    /** One-shot toasts for the screen that hosts this model. */
    override val commonToast: ErrorTracker<CommonToast> = ErrorTracker()
    /**
     * The commonToast property already has a JVM getter named getCommonToast, so this function
     * needs a different JVM name to avoid a clash.
     */
    @JvmName("commonToastTracker")
    fun getCommonToast(): ErrorTracker<CommonToast> = commonToast

    fun getServerInfoLive(): MutableLiveData<A4GServerInfo?> = oLive

    /** The EID of the server info, which the eSIM activation dialog turns into a QR code. */
    private val eidLive: LiveData<String?> = oLive.map { it?.eid }
    /**
     * Null when there is no server info.
     */
    fun getEidLive(): LiveData<String?> = eidLive

    fun getSimTypeLive(): DistinctLiveData<SimCardType> = xFieldLive

    /** The result of a SIM type switch (event 35), published on failure too. */
    fun getSimSwitchResult(): MutableLiveData<Boolean> = yLive

    fun getUILiveData(): MutableLiveData<Boolean> {
        return uFieldLive
    }

    companion object {
        private const val MSG_HEARTBEAT = 2
        /**
         * Milliseconds, as passed to sendEmptyMessageDelayed.
         */
        private const val HEARTBEAT_TIMEOUT = 10000
        private const val MSG_LOADING = 3
    }

    /**
     * Logs only when FeatureFlags allow it.
     */
    fun logDebug(msg: String) {
        if (FeatureFlags.isLogEnabled()) LogUtil.infoWithTag("AgoraViewModel", msg)
    }

    // Called by KernelActivity, KernelActivityG2A/H2A/H2B, ClearBusyFlagAction and
    // SwitchWithLoadingAction: the names they use for the members above.
    fun setSwitching(switching: Boolean) = setHeartbeatTimeout(switching)
    /**
     * Both names expose heartbeatFlag, the same tracker that switching exposes.
     */
    val switchingState: ErrorTracker<Boolean> get() = heartbeatFlag
    val busyFlag: ErrorTracker<Boolean> get() = heartbeatFlag
    /**
     * Shows the failure toast when it fails, because it calls canSwitch.
     */
    fun isDeviceConnected(): Boolean = canSwitch()
    fun showEsimDialog(): DistinctLiveData<Boolean> = flightModeFlag
    fun serverInfo(): MutableLiveData<A4GServerInfo?> = oLive
    fun isEsimPromptAllowed(): Boolean = isCamReady()
    fun switchResult(): MutableLiveData<Boolean> = yLive
    fun currentSimType(): DistinctLiveData<SimCardType> = xFieldLive
    fun esimState(): LiveData<String?> = eidLive
    fun simTipText(context: Context): String = buildHintText(context)
    fun hasSimIssue(): Boolean = shouldShowEsimHint()
    private val simTipLive = MutableLiveData<Boolean>()
    fun showSimTip(): MutableLiveData<Boolean> = simTipLive
    /** Nothing in the tree fills these yet. */
    var serialNumber: String? = null
    private val esimNoticeLive = MutableLiveData<Boolean?>()
    fun esimNotice(): MutableLiveData<Boolean?> = esimNoticeLive
    private val esimNoticeVisibleLive = MutableLiveData<Boolean?>()
    fun esimNoticeVisible(): MutableLiveData<Boolean?> = esimNoticeVisibleLive
    // Called by StatusBarFragment (the 4G icon, popup and switch) and FindDroneActivity: the
    // names they use for the members above.
    val simCardType: DistinctLiveData<SimCardType> get() = xFieldLive
    /**
     * Renamed on the JVM because the camHeartbeat property already has a getter named
     * getCamHeartbeat.
     */
    @JvmName("camHeartbeatLive")
    fun getCamHeartbeat(): MutableLiveData<CamRevHeartbeatNotify> = camHeartbeat
    /** The sky end's 4G signal, from the camera heartbeat. */
    val skySignal: DistinctLiveData<NetworkQuality> get() = bFieldLive
    /** The phone end's 4G signal, from the link. */
    val terminalSignal: DistinctLiveData<NetworkQuality?> get() = sFieldLive
    /** The signals seen at the previous reading (the weak-signal toasts fire on the change only). */
    var lastSkySignal: NetworkQuality?
        get() = pendingRxSignal
        set(value) { pendingRxSignal = value }
    var lastTerminalSignal: NetworkQuality?
        get() = currentRxSignal
        set(value) { currentRxSignal = value }
    /**
     * Writes through to pendingRxSignal, which both reset methods clear to null.
     */
    fun updateLastSkySignal(signal: NetworkQuality?) { lastSkySignal = signal }
    fun updateLastTerminalSignal(signal: NetworkQuality?) { lastTerminalSignal = signal }
    /** Its message 3 (MSG_LOADING) ends the switch command's loading state. */
    val timeoutHandler: Handler get() = handler
    /** The 4G on/off command's result (event 33). */
    val switchResult: MutableLiveData<Boolean> get() = aLive
    val a4gOpenState: DistinctLiveData<Boolean> get() = zFieldLive
    val linkState: DistinctLiveData<Boolean> get() = uFieldLive
    fun isGroundLinkEnabled(): Boolean = isU1Set()
    fun isA4gSupported(): Boolean = isCamFlagSet()
    fun isCamReachable(): Boolean = isCamNetworkOk()
    val cardState: DistinctLiveData<Boolean> get() = simOnline
    val videoBitRate: MutableLiveData<VideoKBitRateBean> get() = planLive
    fun needRiskWarning(): Boolean = isRiskyFlight()
    /** Nothing in the tree fills these yet (the popup's dialogs and hint source are not here). */
    val isShow4GWifiNetworkCheck = MutableLiveData(false)
    val isShow4GRiskWarning = MutableLiveData(false)
    val a4gHint = MutableLiveData<A4gHint?>()
    val skyWeakSignal = MutableLiveData<Boolean>()
    // Called by FindDroneActivity (helper map4): a network report refreshes the 4G signal view; nothing posts it yet.
    val networkInfo = MutableLiveData<Any?>()
    // Called by SettingImageFragment (helper settings4): 4G transmission is on (the heartbeat's
    // connected flag).
    val fourGEnabled get() = vFieldLive
    // Added for A4GInfoFragment (account4): the 4G page's names for the values above.
    val serverInfo: MutableLiveData<A4GServerInfo?> get() = oLive
    val eSimInfo: MutableLiveData<ESimInfo?> get() = pLive
    val activationState: DistinctLiveData<ActivationState?> get() = wifiStatus
    val camSimCard: DistinctLiveData<SimCardType> get() = xFieldLive
    /**
     * The same LiveData as getSimSwitchResult, switchResult() and simSwitchResultLive.
     */
    val camSimCardResult: MutableLiveData<Boolean> get() = getSimSwitchResult()
    val loginState: MutableLiveData<Boolean> get() = loginStateLive
    val renewLicenseDetail: MutableLiveData<RenewLicenseDetail> get() = renewDetail
    val errorCode: MutableLiveData<Int> get() = renewError
    val networkChanged: DistinctLiveData<NetworkType> get() = stateLive
    /** The eSIM's EID, which the page shows and turns into the top-up QR code. */
    val iccid: LiveData<String?> get() = getEidLive()
    val simSwitchState: DistinctLiveData<Boolean> get() = switchFlag
    /** A SIM switch is pending (the heartbeat timeout flag, as the 4G debug page uses it). */
    val switching: ErrorTracker<Boolean> get() = heartbeatFlag
    /**
     * The same as setSwitching: it raises heartbeatFlag and starts its timeout.
     */
    fun updateSwitching(flag: Boolean) = setHeartbeatTimeout(flag)
    /** The 4G module's basic info (event 36). */
    val cam4GInfo: LiveData<CamInfo?> = camLive.map { it as? CamInfo }
    /** The SIM card's info (operator); nothing in the tree reports it yet. */
    val cam4GSimInfo = MutableLiveData<Cam4GSimInfo?>()
    /** Whether the SIM has data left; nothing in the tree reports it yet. */
    val trafficState = MutableLiveData<TrafficState?>()
    /** Set when the server says under one day of service is left. */
    val serviceExpiring = MutableLiveData<Boolean>()
    fun onServiceExpiring() { serviceExpiring.value = true }
    /** The link state worked out again after a data refresh: (enabled, 4G accessed). */
    val refreshResult: LiveData<Pair<Boolean, Boolean>?> = qLive.map { it?.let { p -> Pair(p.first == true, p.second == true) } }
    /**
     * Returns the request Job from renewLicense.
     */
    fun requestRenewLicense(detail: ReportLicenseDetail) = renewLicense(detail)
    /**
     * Uses the pending-flow text, which shows 0GB when eSIM info is missing.
     */
    fun getPendingFlowGb(): String = getDataRemainingText()
    fun getFlowUpdateTime(): Long = getUsageFreshTime()
    /** canSwitch's conditions without its toast, for the switch's enabled state. */
    fun canSwitchSim(): Boolean = !(signalFlag.value == true || !isCamFlagSet() || isCamStreaming() ||
        !(isCamOnline() || xFieldLive.value == SimCardType.SIM))
    /** Asks the server again for the eSIM info of the SIM the camera reported. */
    fun refresh4GInfo() {
        // Sends nothing when the data manager has no SIM info or the SIM number is empty.
        val manager = A4gDataManager.getInstance()
        manager.simInfo?.simNumber()?.takeIf { it.isNotEmpty() }?.let { manager.onSimRequest(it) }
    }
    // Called by Debug4GLinkFragment (the 4G debug page): its names for the values above.
    val simCardTypeLive: DistinctLiveData<SimCardType> get() = xFieldLive
    val activationStatusLive: DistinctLiveData<String> get() = uFieldLive2
    /** The 4G on/off state (events 32 and 33), which the page's 4G switch mirrors. */
    val fourGEnabledLive: DistinctLiveData<Boolean> get() = zFieldLive
    val simSwitchResultLive: MutableLiveData<Boolean> get() = yLive
    /** The 4G module's work state report (event -26) and its fields one by one. */
    val moduleStatusLive: MutableLiveData<CamRev4GStateNotify> get() = fLive
    val moduleStateCodeLive: DistinctLiveData<Int> get() = deviceFlowA
    val moduleErrorCodeLive: DistinctLiveData<Int> get() = deviceFlowB
    val moduleNetworkCodeLive: DistinctLiveData<Int> get() = iFieldLive
    val moduleReadyLive: DistinctLiveData<Boolean> get() = jFieldLive
    val moduleOnlineLive: DistinctLiveData<Boolean> get() = kFieldLive
    val moduleEnabledLive: DistinctLiveData<Boolean> get() = lFieldLive
    val modulePoweredLive: DistinctLiveData<Boolean> get() = mFieldLive
    val moduleLinkedLive: DistinctLiveData<Boolean> get() = nFieldLive
    val moduleRegisteredLive: DistinctLiveData<Boolean> get() = oFieldLive
    val moduleDialedLive: DistinctLiveData<Boolean> get() = pFieldLive
    val moduleUpgradingLive: DistinctLiveData<Boolean> get() = qFieldLive
    val moduleAbnormalLive: DistinctLiveData<Boolean> get() = rFieldLive
    val moduleResetLive: DistinctLiveData<Boolean> get() = sFieldLive2
    val fourGStartErrorLive: DistinctLiveData<A4gError?> get() = tFieldLive
    /** The SIM state that the camera reports with event 37. */
    val simStatusLive: LiveData<SimStatus?> = dLive.map { it?.status() }
    /** The remote's stored 4G info (5941), as the data manager hands it on. */
    val remoteStorageLive = MutableLiveData<TempInfo?>()
    /**
     * Stores the temp info as received, with no validity check.
     */
    override fun onTempInfo(info: TempInfo) { remoteStorageLive.value = info }
    val phoneSignalLive: DistinctLiveData<NetworkQuality?> get() = sFieldLive
}
