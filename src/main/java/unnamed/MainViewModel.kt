/*
 * Gathers connection, flight, camera, remote-controller and video-link events from listener
 * callbacks and republishes them as LiveData for the screens. Each callback posts its work onto
 * the main dispatcher, so every LiveData write and every plain field update runs on the main
 * thread. A connection change of DISCONNECT or RC_CONNECT goes through resetState, which clears
 * cached telemetry and marks FlightSettings to request parameters again. Camera heartbeats drive
 * the Wi-Fi fast-transfer session: the TCP link, the heartbeat request and the stored 16-byte
 * phone code. A main-looper handler counts AI-recording reports and sends an AI quit command once
 * the count reaches a limit.
 */
package unnamed

import kotlin.Pair
import unnamed.PreferenceStore.PreferenceStoreFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.MainActivity
import com.torrelin.atom.bean.NoFlyZoneVersionBus
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import com.torrelin.protocol.data.send.entity.RemoterSyncBean
import com.torrelin.protocol.data.send.entity.WifiDirectSwitch
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.gallery.remote.request.CMDWiFiHeartbeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Arrays

/**
 * Registered elsewhere as the listener for the device data sources; every override below hops to
 * the main dispatcher before it touches any state.
 */
class MainViewModel : ViewModel(), ConnectStateListener, DataListener, CameraDataListener, RemoteDataListener,
    FpvDataListener, DeviceDataListener, FlightDataListener, LocationCallback {

    companion object {
        private const val logTag = "MainViewModel"
    }

    /**
     * Holds the pair (current state, previous state). Both halves start as DISCONNECT, so the
     * value is never null before the first callback arrives.
     */
    private val connectStateLive = MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))
    private val flightInfoSource = MutableLiveData<FlightRevAllParams?>()
    private val sensorLive = MutableLiveData<RemoteControllerInfo?>()
    private val fpvVersionLive = MutableLiveData<DataEvent?>()
    private val cameraVersionLive = MutableLiveData<CamRevBigPackageVersion?>()
    private val flightLive = MutableLiveData<Any?>()
    private val gpsDataLive = MutableLiveData<Any?>()
    private val upgradeFlowLive = MutableLiveData<Any?>()
    private val flightInfoLive = MutableLiveData<SessionFailedEvent?>()
    private val signalLive = DistinctLiveData<Int?>()
    private val batteryLive = MutableLiveData<Any?>()
    private val dataLive = MutableLiveData<Any?>()
    private var flightMessageLive = MutableLiveData<FlightMessage?>()
    private var flightStatusLive = MutableLiveData<DroneState?>()
    private var landingEndLive = MutableLiveData<Boolean?>()
    private val fpvLive = MutableLiveData<FpvRevConnectState?>()
    private val altitudeFlow = DistinctLiveData<Int>()
    private val distanceFlow = DistinctLiveData<Int>()
    private val batteryFlowState = DistinctLiveData<Any?>()
    private var mode: FlyMode = FlyMode.OUT

    /** 相机心跳 */
    private var camHeartbeatState = MutableLiveData<CamRevHeartbeatNotify?>()

    //USB随插接状态
    private val usbPortState = DistinctLiveData<UsbPortStatus?>()
    /**
     * Camera mode and tracking state are plain fields, not LiveData. Heartbeats, mode replies and
     * photo or record replies overwrite them, and resetState sets them back to their defaults.
     */
    private var cameraProMode = CameraProMode()
    private var cameraState: TrackingState? = TrackingState.IDLE
    private val distanceLive = DistinctLiveData<Int>()
    private val noFlyLive: MutableLiveData<NoFlyZoneVersion?> = MutableLiveData()
    private val flagLive = MutableLiveData<Boolean>(false)
    private val secondFlagLive = MutableLiveData<Boolean>(false)
    private var remoteLive: MutableLiveData<Any?> = MutableLiveData()
    private var cameraLive = DistinctLiveData<Boolean>(false)
    /**
     * Started when a heartbeat reports fast transfer. It is cancelled by disconnectAll, or by a
     * heartbeat that reports fast transfer off while FlightSettings still records it as on.
     */
    private val heartbeat = CMDWiFiHeartbeat()
    private val recordLive = MutableLiveData<Boolean>()
    private val batteryFlow = MutableLiveData<Boolean>()
    private val wifiDirectLive = MutableLiveData<Boolean>()
    private val flightState = DistinctLiveData<Boolean>()
    private val flightFlagLive = DistinctLiveData<Boolean>()
    private val sendRecord = MutableLiveData<Boolean>(false)
    private val extraFlagLive = MutableLiveData<Boolean>(false)
    private var trackLive = MutableLiveData<Any?>()
    private var gpsLive = MutableLiveData<Any?>()
    private var aiInfo = RemoteState()
    private var lastLatLng = CommonLatLng(0.0, 0.0)
    private val trackInfo = ErrorTracker<Any?>()
    private val largeBandFlow = DistinctLiveData<Boolean>()
    private val heightFlow = DistinctLiveData<Boolean>()
    private val speedLive = MutableLiveData<Boolean?>()
    /**
     * Holds the flight record's sortie number. A change in it clears the stored track, so each
     * sortie keeps its own points.
     */
    private val aiStateLive = DistinctLiveData<Int>(0)

    /**
     * Set by enterWifiDirect and cleared by the first SessionFailedEvent that follows, so only
     * that one event reaches flightInfoLive.
     */
    private var awaitingFlag = false
    private var flightPosition: FlightRevGps? = null
    private var remoteInfo: FlightRevHomePoint? = null
    private var recording = false
    private var wifiJob: Job? = null
    private var gpsAccuracy = 0f
    private var wifiJob2: Job? = null
    private var aiCount = 0
    private var cameraCount = 0
    /**
     * Wi-Fi code from the latest camera heartbeat. isPhoneCodeMatch compares it with the code
     * stored in preferences.
     */
    private var phoneCode: ByteArray? = null
    /**
     * Assigned in init after aiStateLive is seeded. It is bound to the main looper, so
     * handleMessage reads and writes aiCount on the same thread as the coroutines.
     */
    private val aiHandler: AiSyncHandler

    /**
     * Seeds the sortie number from the stored flight record when that record is valid. The first
     * FlightRevRecord with the same sortie then leaves the track points alone.
     */
    init {
        val fz = ParamHolder.getFlightRecord()
        if (fz?.isValid() == true) {
            aiStateLive.value = fz.sorties
        }
        aiHandler = AiSyncHandler(Looper.getMainLooper())
    }

    fun getFlightLive(): MutableLiveData<Any?> = flightLive
    fun getFlightFlagLive(): DistinctLiveData<Boolean> = flightFlagLive
    fun getBatteryLive(): MutableLiveData<Any?> = batteryLive

    fun getFlightVersionName(): String? {
        val p = DeviceHolder.getFlightParams()
        return p?.flightCtrlVersion
    }

    fun getRemoterVersion(): String? {
        val v = RemoteControllerHolder.getControllerInfo()
        return v?.serialNumber
    }

    fun getNoFlyLive(): MutableLiveData<NoFlyZoneVersion?> = noFlyLive
    fun getFlagLive(): MutableLiveData<Boolean> = flagLive
    fun getRemoteLive(): MutableLiveData<Any?> = remoteLive

    private fun clearTrackPoints() {
        FeatureFlags.getTrackPoints().clear()
    }

    /**
     * Skips a point only when it equals the last stored point under !=. A return to an earlier,
     * non-adjacent position is still appended.
     */
    private fun addTrackPointIfNew(lng: CommonLatLng) {
        val list = FeatureFlags.getTrackPoints()
        if (list.isEmpty()) list.add(lng)
        else if (list.last() != lng) list.add(lng)
    }

    /**
     * Called on DISCONNECT and RC_CONNECT. It first drops pending AI-sync messages so that no quit
     * command fires for a session that has gone. It then flags FlightSettings to reload
     * parameters, version, settings and status on the next connection.
     */
    private fun resetState() {
        aiHandler.removeCallbacksAndMessages(null)

        FlightSettings.setInitialized(false)
        FlightSettings.setParamsLoaded(false)
        FlightSettings.setNeedRequestParams(true)
        FlightSettings.setNeedRequestVersion(true)
        FlightSettings.setNeedRequestSettings(true)
        FlightSettings.setNeedRequestStatus(true)

        // signalLive is set to -1 and the flags to false, so observers see explicit "no data"
        // values rather than stale telemetry.
        flightInfoSource.value = null
        distanceFlow.value = 0
        altitudeFlow.value = 0
        aiCount = 0
        cameraProMode = CameraProMode()
        cameraState = TrackingState.IDLE

        flightState.value = false
        flightFlagLive.value = false
        camHeartbeatState.value = null
        usbPortState.value = null
        remoteInfo = null
        flightPosition = null

        flightStatusLive.value = null
        flightInfoLive.value = null
        signalLive.value = -1
        batteryLive.value = false
        dataLive.value = 0
        upgradeFlowLive.value = null
        noFlyLive.value = null

        largeBandFlow.value = false
        speedLive.value = null
        heightFlow.value = false

        batteryFlowState.value = null
    }


    /**
     * Sends the phone code from getPhoneCode, which creates and stores a new 16-byte key first
     * when none of that size is saved.
     */
    fun sendPhoneCodeSync() {
        KeyCommandSender.getInstance().sendValue(CameraCommands2.getSyncAppEnvCommand(), getPhoneCode())
    }

    /**
     * Stops the camera heartbeat and the location job in every case.
     */
    fun disconnectAll() {
        heartbeat.cancel()
        cancelLocationJob()
        // With the flight link up, the camera is asked to leave fast transfer and the TCP link
        // drops later. cameraLive and the USB status are then left for the next heartbeat to
        // update. Without the link they are cleared here directly.
        if (isConnect()) {
            exitWifiDirect()
            return
        }
        cameraLive.value = false
        usbPortState.value = null
    }

    /**
     * Removes pending handler messages so none is delivered after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        aiHandler.removeCallbacksAndMessages(null)
        aiCount = 0
    }

    /**
     * Runs on the main dispatcher because it writes LiveData values with setValue.
     */
    override fun onConnectStateChanged(state: ConnectState) {
        viewModelScope.launch(Dispatchers.Main) {

            LogUtil.errorWithTag(logTag, "ConnectState=$state")

            // Shifts the old current state into the second slot. For example, DISCONNECT followed
            // by RC_CONNECT gives (RC_CONNECT, DISCONNECT).
            connectStateLive.value = Pair(state, connectStateLive.value!!.first)

            val v = connectStateLive.value

            // Marks a change only when the new state differs from the old one. A repeated state
            // leaves the flag untouched.
            if (v != null && v.first != v.second) {
                FlightSettings.setConnectStateChanged(true)
            }

            // Only DISCONNECT and RC_CONNECT reset state. Every other state only updates the pair
            // and the change flag.
            when (state) {
                ConnectState.DISCONNECT -> {
                    fpvVersionLive.value = null
                    cameraVersionLive.value = null
                    fpvLive.value = null
                    sensorLive.value = RemoteControllerInfo()

                    resetState()

                    // Stops DeviceManager only while the TCP client still reports a connection and
                    // the manager is running.
                    if (TcpClient.getInstance().isConnected()) {
                        if (DeviceManager.isRunning()) {
                            DeviceManager.stop()
                        }
                    }
                }

                // With only the remote controller linked, the camera version is cleared and all
                // per-session state is reset, while FPV data is kept.
                ConnectState.RC_CONNECT -> {
                    cameraVersionLive.value = null
                    resetState()
                }

                else -> {}
            }
        }
    }

    /**
     * Only FpvRevConnectState is handled. Every other bean type from the FPV is ignored.
     */
    override fun onReceiveDataFromFPV(sensorType: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (bean is FpvRevConnectState) {
                fpvLive.value = bean
                largeBandFlow.value = bean.isLargeBand

            }
        }
    }

    /**
     * Dispatches remote events by type. Types not listed here fall through without effect.
     */
    override fun onReceiveRemoteData(data: DataEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            when (data) {
                is FlightRevAllParams -> {
                    handleFlightInfo(data)
                }

                is SessionFailedEvent -> {
                    // Passes the failure on only after enterWifiDirect armed the flag, and only
                    // once per arming.
                    if (awaitingFlag) {
                        awaitingFlag = false
                        flightInfoLive.value = data
                    }
                }

                is GpsEvent -> {
                    // Does nothing when no home point has been received yet. Otherwise it writes
                    // the coordinates into the held home point and marks it for syncing.
                    getRemoteInfo()?.apply {
                        setHomeLat(data.latitude)
                        setHomeLng(data.longitude)
                        setSyncHomePoint(true)

                    }
                }

                is SwitchEvent -> {
                    val type = data.type
                    // Acts only on successful switch events whose type byte equals that constant.
                    // The cached flight parameters are updated in place, so isFlightValid and
                    // other readers see the new value.
                    if (type != null && type == 0x22.toByte() && data.isSuccess) {
                        batteryLive.value = data.isOn
                        (flightInfoSource.value as FlightRevAllParams?)?.setUomRegistered(data.isOn)
                    }

                }
                is AltitudeEvent -> {
                    // On success the altitude value is both published and written into the cached
                    // flight parameters.
                    if (data.isSuccess) {
                        dataLive.value = data.value
                        (flightInfoSource.value as FlightRevAllParams?)?.setVerticalDistance(data.value)
                    }
                }
            }
        }
    }

    /**
     * Caches the full flight parameters, which isFlightValid and sendRecordCommand read, and
     * republishes two of their fields.
     */
    fun handleFlightInfo(data: FlightRevAllParams) {
        flightInfoSource.value = data
        batteryLive.value = data.settings
        dataLive.value = data.getBatterySn()
    }

    /**
     * Takes the camera mode and state from the full parameter set only when isRecordStart is set,
     * and then sends the phone code again.
     */
    fun handleCameraState(data: CamRevAllParams) {
        if (data.isRecordStart) {
            cameraProMode = data.cameraProMode
            cameraState = data.cameraState
            sendPhoneCodeSync()
        }
    }

    /**
     * Only FpvRevVersion and GpsDataBean are published. Other version beans are dropped.
     */
    override fun onReceiveVersionBean(yn: DataEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            if (yn is FpvRevVersion) {
                LogUtil.error("大包fpvRevVersion")
                fpvVersionLive.value = yn
            } else if (yn is GpsDataBean) {
                gpsDataLive.value = yn
            }
        }
    }

    override fun onLocationChanged(lat: Double, lng: Double, precision: Float) {
        lastLatLng = CommonLatLng(lat, lng)
    }

    override fun onGpsAccuracy(c: Float) {
        gpsAccuracy = c
    }

    /**
     * Each flight telemetry type updates its own LiveData or field. DroneState is dropped entirely
     * unless the flight link is connected.
     */
    override fun onReceiveDataFromFlight(sensorType: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            when (bean) {
                is DroneState -> {
                    if (!isConnect()) return@launch

                    // Runs before flightState is updated, so isFlight() still holds the previous
                    // value. The track is cleared on the first status received or when the drone
                    // goes from flying to not flying.
                    if (!bean.isFlying && (flightStatusLive.value == null || isFlight().value == true)) clearTrackPoints()

                    // Reads the previous landing-ready flag before it is overwritten below. A
                    // change from true to false means landing has ended, so the home point is
                    // dropped.
                    if (getFlightFlagLive().value == true && !bean.isLandingReady) {
                        landingEndLive.value = true
                        setRemoteInfo(null)
                    }

                    // Publishes a clone, so later changes to the incoming bean do not alter the
                    // value observers hold.
                    flightStatusLive.value = bean.clone()

                    // Each qualifying report adds one message. The handler counts these and sends
                    // an AI quit once the limit is reached, unless a successful quit reply clears
                    // the queue first.
                    if (bean.isAiRecord && !ActivityProvider.isActivityOpen(KernelActivity::class.java) && getCameraProMode().isRecord()) {  //正在录制视频
                        aiHandler.sendEmptyMessage(1)
                    }

                    // Updated on every status, so isRecording follows the drone's latest report.
                    setRecordFlag(bean.isRecordOn)

                    distanceFlow.value = bean.distance
                    altitudeFlow.value = bean.altitude
                    isFlight().value = bean.isFlying
                    flightFlagLive.value = bean.isLandingReady
                    flagLive.value = bean.isGpsFix
                    secondFlagLive.value = bean.isHovering
                    signalLive.value = bean.signal
                    batteryFlowState.value = bean.speed

                }
                is FlightRevGps -> {
                    // A point is recorded only while the last status said the drone is flying and
                    // the fix is valid. The position is stored either way.
                    if (isFlight().value == true && bean.hasValidLocation()) {
                        addTrackPointIfNew(CommonLatLng(bean.lat, bean.lng))
                    }
                    setFlightPosition(bean)
                }

                is BatteryPacket -> {
                    FlyInfoManager.getCurrentFlyInfo()?.batteryRecycleTimes = bean.cycleCount
                }
                is FlightRevHomePoint -> {
                    setRemoteInfo(bean)
                }

                is GimbalState -> {
                    distanceLive.value = bean.distance
                    setCameraCount(bean.cameraCount)
                }

                is FlightRevRecord -> {
                    // A missing value or a different sortie number clears the track before the new
                    // number is stored.
                    val tmp = aiStateLive.value as Int?

                    if (tmp == null || tmp != bean.sorties) clearTrackPoints()
                    aiStateLive.value = bean.sorties
                }
                is RemoteState -> {
                    setAiInfo(bean)
                }
                is FlightMessage -> {
                    // Sends a remote-controller sync only when the message reports a parameter or
                    // mode change.
                    flightMessageLive.value = bean
                    sendRemoterSync(bean)
                }
            }
        }
    }

    /**
     * Remote-controller info is both published and stored in the shared holder. Battery reports go
     * to ConnectionManager.
     */
    override fun onReceiveDataFromRemoter(sensorType: Short, data: DataEvent) {
        viewModelScope.launch(Dispatchers.Main) {
            if (data is RemoteControllerInfo) {
                sensorLive.value = data
                RemoteControllerHolder.set(data)
            } else if (data is RemoterRevBattery) {
                ConnectionManager.getInstance().setRevBattery(data)
            }
        }
    }

    /**
     * RemoterSyncBean fills itself through update() before it is handed to the command sender
     * under the sync key.
     */
    private fun sendRemoterSync(pw: FlightMessage) {
        if (pw.hasParamChange() || pw.hasModeChange()) {
            val bean = RemoterSyncBean()
            bean.update()
            KeyCommandSender.getInstance().setOrClear(RemoterCommands.syncKey, bean)
        }
    }

    /**
     * Camera replies and notifications are keyed by command value. Most handlers check both the
     * data type and, where it applies, responseSuccess before they change state.
     */
    override fun onReceiveDataFromCamera(commandValue: Short, responseSuccess: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // A command value with no branch here is ignored.
            when (commandValue.toInt()) {
                -60->{
                    LogUtil.error("大包CamRevBigPackageVersion")
                    if(data is CamRevBigPackageVersion){
                        cameraVersionLive.value = data
                    }
                }
                -59->{ if(data is FlightEvent) {
                    if (ActivityProvider.getCurrentActivity() is MainActivity)
                        flightLive.value = data
                }  }
                // A confirmed AI quit resets the counter and drops queued sync messages, so the
                // handler does not send a second quit.
                104->{ if(data is CameraParamEvent && data.isSuccess && data.param.executeType == AiExecuteType.QUIT) {
                    setAiCount(0)
                    aiHandler.removeMessages(1)
                }  }
                2 -> {
                    if (data is CamRevModeState) {
                        if (responseSuccess) {
                            setCameraProMode(data.cameraProMode)
                        }
                    }
                }
                25 -> {
                    if (data is CamRevTakePhoto && responseSuccess) {
                        setCameraProMode(data.cameraProMode)
                        setCameraState(data.cameraState)
                    }
                }
                26 -> {
                    if (data is FlightTypeInfo) {
                        if(responseSuccess){
                            setCameraProMode(data.value)
                            setCameraState(TrackingState.IDLE)
                        }
                    }
                }
                81->{
                    if (data is ModeSwitchEvent) {
                        if(responseSuccess){
                            // The tracking state comes from the running flag and the first element
                            // of the current camera sub-mode. The same rule is used for command
                            // -63.
                            setCameraState(TrackingState.isAiActive(data.isRunning, getCameraProMode().cameraSubMode.first))
                        }
                    }
                }
                -51->{if(data is CamRevLapseNotify ){
                    // Switches to timed photo only when the state is something else, so repeated
                    // notifications leave it unchanged.
                    if(getCameraState()!=TrackingState.TIMER_TAKING_PHOTO) setCameraState(TrackingState.TIMER_TAKING_PHOTO)
                }}
                -63->{
                    if (data is ModeSwitchEvent) {
                        if(responseSuccess){
                            setCameraState(TrackingState.isAiActive(data.isRunning, getCameraProMode().cameraSubMode.first))
                        }
                    }
                }
                80 -> {
                    if (data is RecordStartMessage) {
                        if (responseSuccess) {
                            // A true value maps to the AI-active state for the current sub-mode. A
                            // false value returns to IDLE.
                            setCameraState(if (data.value) TrackingState.isAiActive(true, getCameraProMode().cameraSubMode.first) else TrackingState.IDLE)
                        }
                    }
                }
                -64->{
                    // The heartbeat updates USB, 4G, mode, state, phone code and fast-transfer
                    // status, and then decides what to do with the TCP link.
                    if (data is CamRevHeartbeatNotify) {
                        getCamHeartbeat().value = data
                        getUsbPortStatus().value = data.usbPortStatus
                        heightFlow.value = data.isFourGConnected
                        setCameraProMode(data.cameraProMode)
                        setCameraState(data.cameraStatus)
                        // Stored for isPhoneCodeMatch, which inRealWifiDirect uses to confirm that
                        // the session belongs to this phone.
                        phoneCode = data.getWifiCode()
                        cameraLive.value = data.isWifiFastTransfer
                        // An external USB device wins over fast transfer. An open TCP link is
                        // closed and batteryFlow is set to true for observers.
                        if (UsbPortStatus.isExternalDevice(data.usbPortStatus)) {
                            if (TcpClient.getInstance().isConnected()) {
                                TcpClient.getInstance().disconnect()
                                batteryFlow.value = true
                            }
                        } else if (data.isWifiFastTransfer) {
                            heartbeat.start()
                            if (cameraVersionLive.value == null) KeyCommandSender.getInstance().resetKey(CameraCommands2.INSTANCE.getAutoFocusCommand())
                        } else {
                            // A running enter or exit job is left alone. Otherwise the TCP link is
                            // torn down only if the stored flag still says fast transfer was on.
                            if (wifiJob?.isActive != true) {
                                if (FlightSettings.isWifiFastTransfer()) {
                                    heartbeat.cancel()
                                    TcpClient.getInstance().disconnect()
                                }
                            }
                        }
                        // Stored after the branches above, so the check in the else branch sees
                        // the value from the previous heartbeat.
                        FlightSettings.setWifiFastTransfer(data.isWifiFastTransfer)
                        checkGalleryState()
                        // Sends the AI mode value from getAiStateValue on Atom2 or Atom3 unless
                        // speedLive is true.
                        if (FeatureAvailability.isAtom2OrAtom3() && speedLive.value != true) {
                            KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.getAiModeCommand(), getAiStateValue())
                        }
                    }
                }
                121->{ if(data is UpgradeInfo)
                    speedLive.value = data.isEnabled  }
                1 -> {
                    if (data is CamRevAllParams) {
                        handleCameraState(data)
                    }
                }
                -46 -> {
                    if (data is UpgradeDoneEvent) {
                        cancelWifiJob()
                        recordLive.value = true
                    }
                }
                -38->{
                    LogUtil.errorWithTag(logTag,"upgradeModuleNotify")
                    if(data is UpgradeInfo )upgradeFlowLive.value = data
                }
                -35 -> {
                    if (data is NoFlyZoneVersion) {
                        LogUtil.infoWithTag(logTag,"飞机端飞行安全数据版本:${data.version}")
                        noFlyLive.value = data
                        EventBus2.getInstance().sendEvent(NoFlyZoneVersionBus(data.version))
                    }
                }
                -48->{ if(data is RemoteStatusEvent && data.isSuccess)
                    remoteLive.value = data.status
                }
            }
        }
    }

    /**
     * Counts each message with what equal to 1. When the count is at or above the limit, it sends
     * an AI quit and resets to 0 instead of counting. With a limit of 3, the counts go 1, 2, 3,
     * and the fourth message sends the quit.
     */
    inner class AiSyncHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (getAiCount() >= FlightSettings.getAiSyncLimit()) {
                    LogUtil.infoWithTag(logTag, "同步本地AI状态，发送退出AI指令")
                    KeyCommandSender.getInstance()
                        .setValue(CameraCommands2.getSettingsCommand(), ExecuteAIParam(AiExecuteType.QUIT))
                    setAiCount(0)
                    return
                } else {
                    setAiCount(getAiCount() + 1)
                    LogUtil.infoWithTag(logTag, "同步本地AI状态计数 当前计数:${getAiCount()}")
                }
            }
        }
    }

    /**
     * Returns the stored key when it has exactly 16 bytes. Any other length, including a missing
     * key, is replaced by a newly generated key that is saved for later calls.
     */
    fun getPhoneCode(): ByteArray {
        var key = PreferenceStoreFactory.getInstance().getBytes("key_phone_code", ByteArray(0))
        if (key.size != 16) {
            key = UnitFormatter.generateRandomKey()
            PreferenceStoreFactory.getInstance().putBytes("key_phone_code", key)
        }
        LogUtil.error("phoneCode22 size=${key.size}")
        return key
    }

    /**
     * Arms awaitingFlag before the command goes out, so a SessionFailedEvent in reply is
     * published.
     */
    fun enterWifiDirect() {
        awaitingFlag = true
        KeyCommandSender.getInstance().resetKey(CommandCatalog.SUB_14)
    }

    /**
     * Switches to AI mode only while the flight link is up, the last heartbeat reports 4G access
     * and the gallery screen is not in front. A fresh request id goes with each command.
     */
    fun checkGalleryState() {
        if (isConnect()) {
            val value = camHeartbeatState.value as CamRevHeartbeatNotify?
            if (value != null && value.isFourGAccessed) {
                if (ActivityProvider.getCurrentActivity() !is GalleryActivity) {
                    val snapshot = RequestIdGenerator.nextId()
                    KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.getSwitchToAiModeCommand(), snapshot)
                }
            }
        }
    }

    /**
     * Sends nothing unless the cached flight parameters mark the standard-country case.
     */
    fun sendRecordCommand(value: Int){
        if (isFlightValid()) KeyCommandSender.getInstance().sendValue( CommandCatalog.getSub(), value)
    }

    fun setCameraProMode(z: CameraProMode){
        cameraProMode = z
    }

    fun setCameraState(y: TrackingState?){
        cameraState = y
    }

    fun setMode(w: FlyMode){
        mode = w
    }

    fun getConnectStateLive(): MutableLiveData<Pair<ConnectState, ConnectState>> {
        return connectStateLive
    }

    fun getFpvVersionLive(): MutableLiveData<DataEvent?> {
        return fpvVersionLive
    }

    fun getCameraVersionLive(): MutableLiveData<CamRevBigPackageVersion?> {
        return cameraVersionLive
    }

    /**
     * Uses the part of the model string before the first dot. For example, "3.1.2" gives "V3". A
     * string with no dot, or one that starts with a dot, gives an empty string.
     */
    fun getCameraVersion(): String {
        val revBigPackageVersion = cameraVersionLive.value as CamRevBigPackageVersion?
        revBigPackageVersion?.getProductModel()?.let {
            val start = it.indexOf(".")
            if(start>0){
                return "V" + it.substring(0,start)
            }
        }
        return ""
    }

    /**
     * Uses the same rule as getCameraVersion. "2.0" gives "V2", and a missing version gives an
     * empty string.
     */
    fun getFpvVersion(): String {
        val versionBean = fpvVersionLive.value as FpvRevVersion?
        versionBean?.getFpvVersion()?.let {
            val start = it.indexOf(".")
            if(start>0){
                return "V" + it.substring(0,start)
            }
        }
        return ""
    }

    fun getFlightStatusLive(): MutableLiveData<DroneState?> {
        return flightStatusLive
    }

    fun getFpvLive(): MutableLiveData<FpvRevConnectState?> {
        return fpvLive
    }

    fun getSensorLive(): MutableLiveData<RemoteControllerInfo?> {
        return sensorLive
    }

    fun getAltitudeFlow(): DistinctLiveData<Int> {
        return altitudeFlow
    }

    fun getDistanceFlow(): DistinctLiveData<Int> {
        return distanceFlow
    }

    fun getSignalLive(): DistinctLiveData<Int?> {
        return signalLive
    }

    fun getUsbPortStatus(): DistinctLiveData<UsbPortStatus?> {
        return usbPortState
    }

    fun getCamHeartbeat(): MutableLiveData<CamRevHeartbeatNotify?> {
        return camHeartbeatState
    }

    fun getCamHeartbeatLive(): MutableLiveData<CamRevHeartbeatNotify?> = camHeartbeatState

    fun getDataEventLive(): MutableLiveData<DataEvent?> = fpvVersionLive

    /**
     * Reads the unit preference on every call. With imperial units, 100 m becomes 100 × 3.28084 =
     * 328.084 ft before NumberUtils formats it. Otherwise the metres are shown unchanged.
     */
    fun formatDistance(distance: Int): String {
        val unit = PreferenceStoreFactory.getInstance().getBoolean("key_unit", false)
        return if (unit) {
            //英制
            val disFt = distance * 3.28084f
            NumberUtils.formatFloat(disFt)  + " ft"
        } else {
            "$distance m"
        }
    }

    fun getCameraLive(): DistinctLiveData<Boolean> {
        return cameraLive
    }

    fun sendRecordLive(): MutableLiveData<Boolean> {
        return sendRecord
    }

    fun getRecordLive(): MutableLiveData<Boolean> {
        return recordLive
    }

    fun getWifiDirectLive(): MutableLiveData<Boolean> {
        return wifiDirectLive
    }
    fun getGpsLive(): MutableLiveData<Any?> {
        return gpsLive
    }

    fun getFlightInfoSource(): MutableLiveData<FlightRevAllParams?> {
        return flightInfoSource
    }

    /** The flight params also carry the remote controller's and the TOF sensor's versions. */
    val cameraInfoLive get() = flightInfoSource

    fun getFlightInfoLive(): MutableLiveData<SessionFailedEvent?> {
        return flightInfoLive
    }
    fun getGpsDataLive(): MutableLiveData<Any?>{
        return gpsDataLive
    }
    fun getUpgradeFlowLive(): MutableLiveData<Any?>   {
        return upgradeFlowLive
    }

    fun getRawFlag(): MutableLiveData<Boolean> {
        return secondFlagLive
    }

    fun getFlightMessageLive(): MutableLiveData<FlightMessage?> = flightMessageLive

    fun getLandingEndLive(): MutableLiveData<Boolean?> = landingEndLive

    fun getDistanceLive(): DistinctLiveData<Int> = distanceLive

    fun setRemoteInfo(info: FlightRevHomePoint?){
        remoteInfo = info
    }

    fun setRecordFlag(flag: Boolean){
        recording = flag
    }

    fun getSpeedLive(): MutableLiveData<Boolean?> = speedLive

    fun setAiCount(count: Int){
        aiCount = count
    }

    fun getAiCount(): Int {
        return aiCount
    }

    fun setCameraCount(count: Int) {
        cameraCount = count
    }

    fun getHeightFlow() = heightFlow

    fun getLargeBandFlow() = largeBandFlow

    fun setFlightPosition(p1: FlightRevGps?) {
        flightPosition = p1
    }

    fun setAiInfo(aiInfo: RemoteState){
        this.aiInfo = aiInfo
    }

    fun getBatteryFlowState(): DistinctLiveData<Any?> = batteryFlowState

    fun getBatteryFlow(): MutableLiveData<Boolean> = batteryFlow

    fun getTrackInfo(): ErrorTracker<Any?> = trackInfo

    fun getAiStateLive(): DistinctLiveData<Int> = aiStateLive

    /**
     * Pro is checked before standard, so a device reporting both is sent 1.
     */
    private fun getAiStateValue(): Int {
        if (AiStateProvider.isAiPro()) return 1
        if (AiStateProvider.isAiStandard()) return 2
        return 0
    }

    /**
     * True only for FLIGHT_CONNECT. RC_CONNECT and every other state count as not connected.
     */
    fun isConnect() = connectStateLive.value?.first  == ConnectState.FLIGHT_CONNECT

    /**
     * Counts every state except DISCONNECT, RC_CONNECT included.
     */
    fun isConnectedOrConnecting(): Boolean = connectStateLive.value?.first  != ConnectState.DISCONNECT

    fun isWifiDirectOn(): Boolean = wifiDirectLive.value == true

    fun isFlight(): DistinctLiveData<Boolean> = flightState

    fun isRecording(): Boolean = recording

    /**
     * Compares the code from the last heartbeat with the stored code byte by byte. Before any
     * heartbeat phoneCode is null, so there is no match unless the stored value is also null.
     */
    fun isPhoneCodeMatch(): Boolean {
        val bytes = PreferenceStoreFactory.getInstance().getBytes("key_phone_code", ByteArray(0))
        return Arrays.equals(phoneCode, bytes)
    }

    fun getDataLive(): MutableLiveData<Any?> = dataLive

    /** 是否进入快传模式 */
    fun inRealWifiDirect():Boolean = cameraLive.value == true && TcpClient.getInstance().isConnected() && isPhoneCodeMatch()

    /**
     * Called when the upgrade-done event arrives. It stops any enter or exit resend loop.
     */
    private fun cancelWifiJob(){
        wifiJob?.cancel()
        wifiJob = null
    }

    fun cancelLocationJob() {
        wifiJob2?.cancel()
        wifiJob2 = null
    }

    /**
     * Both checks are false while nothing is cached, because a null value never equals true.
     */
    fun isFlightValid(): Boolean = (flightInfoSource.value as FlightRevAllParams?)?.isStandardCountry == true
    fun isFlightInfoValid(): Boolean = (flightInfoLive.value as SessionFailedEvent?)?.isOneHand == true

    fun getSessionMessage(): String? = (flightInfoLive.value as SessionFailedEvent?)?.message

    fun getRemoteInfo(): FlightRevHomePoint? = remoteInfo

    fun getNoFlyVersion(): String? = (noFlyLive.value as NoFlyZoneVersion?)?.version

    /** 进入快传模式 */
    fun enterWifiDirect2(){
        // Does nothing when the last heartbeat already reports fast transfer.
        if (cameraLive.value == true) return
        LogUtil.errorWithTag(logTag,"发送进入wifi快传命令")
        val data = WifiDirectSwitch(true, getPhoneCode())
        wifiJob?.cancel()
        // Replaces any running enter or exit job and sends the command four times, 500 ms apart.
        // The job ends about 2 s later or when it is cancelled.
        wifiJob = viewModelScope.launch(Dispatchers.IO) {
            for (i in 0 until 4) {
                if (isActive) {
                    KeyCommandSender.getInstance()
                        .setValue(CameraCommands2.getWifiDirectCommand(), data)
                    delay(500L)
                }
            }
        }
    }

    /**
     * Sends the exit command with the same phone code and the same four-times loop as
     * enterWifiDirect2, replacing any running job.
     */
    fun exitWifiDirect(){
        LogUtil.errorWithTag(logTag,"发送退出wifi快传命令")
        val data = WifiDirectSwitch(false, getPhoneCode())
        wifiJob?.cancel()
        wifiJob = viewModelScope.launch(Dispatchers.IO) {
            for (i in 0 until 4) {
                if (isActive) {
                    KeyCommandSender.getInstance()
                        .setValue(CameraCommands2.getWifiDirectCommand(), data)
                    delay(500L)
                }
            }
        }
        // This disconnect runs in its own coroutine, not in wifiJob. cancelWifiJob does not stop
        // it, and it closes the TCP link 1.5 s after the call.
        viewModelScope.launch(Dispatchers.IO) {
            delay(1500L)
            TcpClient.getInstance().disconnect()
        }
    }

    /** The drone is landing on its own while the low-power countdown runs. */
    fun isLowPowerLanding(): Boolean = flightStatusLive.value?.isLanding == true

    fun getCameraProMode(): CameraProMode = cameraProMode

    fun getCameraState(): TrackingState? = cameraState


}
