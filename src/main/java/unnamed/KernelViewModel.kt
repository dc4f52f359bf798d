package unnamed

import kotlin.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FingerScale
import com.torrelin.atom.bean.TakeOffGesture
import com.zenlenix.bean.CommonLatLng
import com.torrelin.atom.bean.WaypointState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KernelViewModel : BaseViewModel(), ConnectStateListener {
    /**
     * 对话框型事件流
     * */
    val loadingState = MutableLiveData<AnimState>()
    val exitEvent= ErrorTracker<Unit?>()
    val visibilityState = MutableLiveData<VisibilityState>()
    /** True while the camera parameter panel shows its EM or resolution picker (set by CameraParamFragment). */
    val toastMessage = MutableLiveData<Boolean>()
    val guideDismissed = ErrorTracker<Boolean>()
    val alertEvent = ErrorTracker<Boolean>()
    val flightEvent = ErrorTracker<Boolean>()
    val takeoffEvent = ErrorTracker<Boolean>()
    val landEvent = ErrorTracker<Boolean>()
    val returnHomeEvent = ErrorTracker<Boolean>()
    val emergencyEvent = ErrorTracker<Boolean>()
    val calibrationEvent = ErrorTracker<Boolean>()
    val ctrlEvent = ErrorTracker<Boolean>()
    val gearEvent = ErrorTracker<Boolean>()
    val photoEvent = ErrorTracker<Boolean>()
    val modeEvent = ErrorTracker<Boolean>()
    val recordEvent = ErrorTracker<Boolean>()
    val dataResetEvent = ErrorTracker<TakeOffGesture?>()
    val networkEvent = ErrorTracker<FingerScale>()
    val speedEvent = ErrorTracker<Unit?>()
    val stopEvent = ErrorTracker<Unit>()
    val zoomEvent = ErrorTracker<Unit>()
    val panEvent = ErrorTracker<Unit>()
    val tiltEvent = ErrorTracker<Unit>()
    val rotateEvent = ErrorTracker<Unit>()
    val pageState = MutableLiveData<Boolean>()
    /**
     * 航点飞行状态
     */
    private val waypointState = MutableLiveData<WaypointState>(WaypointState.HIDE)

    /**
     * Observers get a read-only view; writes go through setWaypointState.
     */
    val waypointStateLive = waypointState as LiveData<WaypointState>

    fun setWaypointState(mode: WaypointState) {
        waypointState.value = mode
    }

    /**
     * 是否显示过航点飞行建议
     */
    var waypointShown: Boolean = false

    /**
     * 是否弹过起飞的提示还未确认并进行下一步
     */
    val guideVisible = MutableLiveData<Boolean?>(false)

    // The names the safety settings page uses for the events above: closing the settings panel,
    // opening the AR return page and the Remote ID pages (Japan; America/Europe), the connection
    // pair and the drone's activation status.
    val guideDismissedLive get() = guideDismissed
    val guideVisibleLive get() = rebootEvent
    val showJapanRemoteIdLive get() = returnHomeEvent
    val showRemoteIdSettingLive get() = emergencyEvent
    val connectStateLiveFlow get() = connectStateData
    val activateStatusLive get() = videoState

    /**
     * 是否需要锁定降落操作
     */
    var landingLocked: Boolean = false

    /**
     * 是否需要显示重置数据
     */
    var resetPending: Boolean = false

    /**
     * 是否已经连接
     */
    var connectPending: Boolean = false

    /** True when the remote controller bound to the drone is not the one connected: the unbind dialog shows. */
    val photoState = MutableLiveData<Boolean>()

    /**
     * 界面恢复事件
     */
    val resumeEvent = ErrorTracker<Boolean>()

    val mapStatus = MutableLiveData<Boolean?>()

    /**
     * 连接状态：当前状态与上一个状态
     */
    val connectState = MutableLiveData<Pair<ConnectState, ConnectState>>()

    /**
     * 飞控连接状态
     */
    val isConnect: Boolean
        get() = connectState.value?.first == ConnectState.FLIGHT_CONNECT

    /**
     * 是否存在连接
     */
    val hasConnection: Boolean
        get() = connectState.value?.first != ConnectState.DISCONNECT

    /** [isConnect] and [hasConnection] for the callers that ask them as calls. */
    @JvmName("isConnectNow")
    fun isConnect(): Boolean = isConnect

    @JvmName("hasConnectionNow")
    fun hasConnection(): Boolean = hasConnection

    /**
     * 当前地图的模式
     */
    val currentMode: MapMode
        get() = flightMode.value?.first ?: MapMode.VIDEO

    /**
     * 上一个地图的模式
     */
    val pendingMode: MapMode
        get() = flightMode.value?.second ?: MapMode.VIDEO

    /**
     * 地图的模式
     */
    val flightMode = MutableLiveData<Pair<MapMode, MapMode>>()

    /**
     * MIN_ATTITUDE counts only when it was entered from VIDEO_ATTITUDE. With no mode set, both
     * values read as VIDEO, so this is true.
     */
    val isVideoOrMapMode: Boolean
        get() = this.currentMode == MapMode.VIDEO || this.currentMode == MapMode.VIDEO_ATTITUDE || this.currentMode == MapMode.MIN_MAP || this.currentMode == MapMode.DEFINE || (this.currentMode == MapMode.MIN_ATTITUDE && this.pendingMode == MapMode.VIDEO_ATTITUDE)

    /**
     * 发现传感器正常
     */
    val sensorReady = DistinctLiveData(false)
    val commandEvent = ErrorTracker<Unit>() // 第一次接受到的指令
    /**
     * 锁定了信号
     */
    private val lockEvent = ErrorTracker<Unit>()

    val speedValue = DistinctLiveData<CommonLatLng>()
    val altitudeValue = DistinctLiveData<Int>()
    val headingValue = DistinctLiveData<Int>()
    val batteryValue = DistinctLiveData<Float>()
    val signalValue = DistinctLiveData<Float>()
    val pitchValue = DistinctLiveData<MapStyle>()
    val headingLock = MutableLiveData<Boolean?>()
    val gpsState = MutableLiveData<Boolean>()

    fun updateGpsState(value: Boolean) {
        gpsState.value = value
    }

    /** [gpsState] as the AI panel sets it: true shows the teaching video, false hides it. */
    var gpsReady: Boolean
        get() = gpsState.value == true
        set(value) { gpsState.value = value }

    val armedValue = DistinctLiveData<Boolean>()

    fun updateArmed(value: Boolean) {
        armedValue.value = value
    }

    /**
     * Home点是否锁定
     */
    val homeSetState = MutableLiveData(false)
    val rollValue = DistinctLiveData<Float>()

    /**
     * IMU参数
     */
    val imuState = MutableLiveData<Boolean>()

    /**
     * VPS功能是否启用
     */
    val vpsState = MutableLiveData<Boolean>()
    val cameraState = MutableLiveData<Boolean>()
    val videoState = MutableLiveData<ActivateStatus>()
    val recordState = MutableLiveData<Boolean>()

    /**
     * 引导状态：当前引导与上一个引导
     */
    val guideState = MutableLiveData(Pair(GuideMode.NONE, GuideMode.NONE))

    /**
     * 切换引导状态时调用
     * @param mode 新的引导模式
     */
    fun updateGuide(mode: GuideMode) {
        // Forced modes ignore dismissal; other modes are dropped once guideDismissed is true.
        if (GuideMode.isForced(mode) || guideDismissed.getValue() != true) {
            // Repeating the shown mode is ignored, so the previous guide is never overwritten with
            // itself.
            if (guideState.value?.first != mode) {
                LogUtil.infoWithTag(
                    TAG,
                    "当前更新的指引:${mode} 上一个显示的指引:${guideState.value?.first}"
                )
                // Showing A then B stores (B, A).
                guideState.value = Pair(mode, guideState.value?.first ?: GuideMode.NONE)
            }
        }
    }

    fun updateMode(mode: MapMode) {
        // The first call stores (mode, mode). VIDEO then MIN_MAP stores (MIN_MAP, VIDEO). Equal
        // modes are not skipped, so repeating X stores (X, X).
        flightMode.value = Pair(mode, flightMode.value?.first ?: mode)
    }

    val trimValue = DistinctLiveData<Boolean>()
    val flagValue = DistinctLiveData(false)
    val trimEvent = ErrorTracker<Boolean>()
    val rebootEvent = ErrorTracker<Boolean>()

    /**
     * 连接变化
     */
    // Flight-screen states the activity observes: layout modes, battery page, GNSS, login, UOM upload.
    private val cleanModeLive = MutableLiveData(false)
    private val immersiveModeLive = MutableLiveData(false)
    private val batterySettingPageLive = MutableLiveData<Boolean>()
    private val gnssNormalLive = MutableLiveData<Boolean>()
    private val gpsWeakLive = MutableLiveData<Boolean>()
    private val galleryLive = ErrorTracker<Boolean>()
    private val loginLive = MutableLiveData<Boolean>()
    private val uomUploadLive = MutableLiveData<com.drasano.uom.bean.UomUploadState>()
    private var pairRequested = false
    private var controllerPair = false

    fun quickMenuState() = visibilityState
    fun isCleanMode() = cleanModeLive
    fun isImmersiveMode() = immersiveModeLive
    fun showBatterySettingPage() = batterySettingPageLive
    fun isGnssNormal() = gnssNormalLive
    fun isGpsWeak() = gpsWeakLive
    fun openGallery() = galleryLive
    fun getLoginState() = loginLive
    fun uomUploadState() = uomUploadLive
    fun isPairRequested() = pairRequested
    fun setPairRequested(requested: Boolean) { pairRequested = requested }
    /** The remote controller, not the drone, is the one to pair. */
    fun isControllerPair() = controllerPair

    override fun onConnectStateChanged(state: ConnectState) {

        // LiveData.value may only be set on the main thread, so the whole update runs on Main.
        viewModelScope.launch(Dispatchers.Main) {
            // Any state other than a flight connection clears the UI data; only a full disconnect
            // also locks landing.
            if (state != ConnectState.FLIGHT_CONNECT) {
                resetData()
                if (state == ConnectState.DISCONNECT) {
                    landingLocked = true
                }
            }
            // Reset runs first so connectState observers already see cleared data. The old current
            // state becomes second, e.g. FLIGHT_CONNECT then DISCONNECT stores (DISCONNECT,
            // FLIGHT_CONNECT). Before the first state, the previous one counts as DISCONNECT.
            connectState.value = Pair(state, connectState.value?.first ?: ConnectState.DISCONNECT)
        }
    }

    /**
     * 重置状态
     */
    private fun resetData() {
        dataResetEvent.setValue(null)
        visibilityState.value = VisibilityState.GONE
        // This passes the same dismissal check as any guide update, so it may leave the current
        // guide in place.
        updateGuide(GuideMode.NONE)
        resetPending = false
        connectPending = false
        guideVisible.value = false
        // Raised only after the pending flags above are cleared.
        resumeEvent.value = true
    }

    companion object {
        private const val TAG = "KernelViewModel"
    }


    // Called by MapFragment: map state it sets and reads back (heading, zoom flag, phone position, drag-point check)
    private val headingFromFlyInfo = MutableLiveData<Int>()
    private val rotateEnabled = MutableLiveData<Boolean>()
    private val zoomFlag = MutableLiveData<Boolean>()
    private val phoneLatLng = MutableLiveData<CommonLatLng>()
    private val zoomLive = MutableLiveData<Int>()
    private val pointState = MutableLiveData<Int>()
    private val uavYawLive = MutableLiveData<Int?>()
    private val systemBlowLive = MutableLiveData<Boolean>()
    val waypointLoadingVisible = MutableLiveData<Boolean>()
    fun getHeadingFromFlyInfo() = headingFromFlyInfo
    /** The map style that the map tools and the stored preference set (pitchValue). */
    fun getMapStyle() = pitchValue
    fun getRotateEnabled() = rotateEnabled
    fun getZoomFlag() = zoomFlag
    fun getLatLng() = phoneLatLng
    fun getZoomLive() = zoomLive
    fun getPointState() = pointState
    fun uavYaw() = uavYawLive
    fun systemBlow() = systemBlowLive
    // Called by WaypointFragment (helper waypoint).
    private val deviceDetailLive = MutableLiveData<Any?>()
    fun deviceDetail() = deviceDetailLive
    // Called by CameraRightControlFragment and GalleryShortcutClickListener.
    fun fingerScale(): LiveData<FingerScale> = networkEvent
    fun galleryNavigator() = galleryLive
    /** The camera settings panel shown (GONE when none). */
    private val panelStateLive = MutableLiveData<VideoResolution>()
    fun panelState(): MutableLiveData<VideoResolution> = panelStateLive
    private val panelShowingLive = MutableLiveData<Boolean>()
    fun panelShowing(): MutableLiveData<Boolean> = panelShowingLive

    // Called by CameraRightControlFragment.
    /** The SD card format request; KernelActivity sends the format command on it. */
    fun sdCardFormatter(): ErrorTracker<Unit?> = speedEvent
    // Called by CameraSettingLeftFragment
    @JvmName("visibilityStateLive")
    fun getVisibilityState(): LiveData<VisibilityState> = visibilityState
    @JvmName("speedEventTracker")
    fun getSpeedEvent(): ErrorTracker<Unit?> = speedEvent
    // Called by DebugRfTestFragment (helper debug): the current link state.
    class LinkState(val connectState: ConnectState)
    val connectStateData: LiveData<LinkState> = connectState.map { LinkState(it.first) }
    // Called by SettingSecurityFragment (helper settings3): whether the user is logged in.
    val activeStatusLiveFlow get() = loginLive
    // Called by KernelActivity (as mainViewModel / settingModel()).
    fun locationState() = getLatLng()
    fun popupVisible() = panelShowing()

    // Called by StatusBarFragment: the settings page (the event KernelActivity shows it on) and the
    // menu are open, the debug overlay is shown (sensorReady, which KernelActivity watches for it),
    // and a request to redraw an open 4G popup.
    val showSettings get() = guideDismissed
    val showMenu = MutableLiveData<Boolean>()
    val showDebugInfo get() = sensorReady
    val a4gRefresh = MutableLiveData<Boolean>()

    // Called by VideoFragment: the main/secondary view pair, whether the video surface is on top
    // (nothing sets it yet) and whether the aircraft offers AR.
    fun getViewModes() = flightMode
    private val videoOnTopLive = MutableLiveData<Boolean>()
    fun getVideoOnTop() = videoOnTopLive
    fun isArAvailable(): Boolean = DeviceHolder.getFlightParams()?.isArEnabled() == true
    // Called by DefineReturnPointFragment (notice4): the phone's location on, the controller's GPS weak,
    // and the map centre's home-point area (1 settable, 0/2 not; nothing computes it yet).
    fun getHeadingValue() = isGnssNormal()
    fun getBatteryValue() = isGpsWeak()
    val homeAreaLive = MutableLiveData<Int>()
    fun getSignalValue(): LiveData<Int> = homeAreaLive
    // Called by ActivityResultHandler: on return from the gallery the settings page's pending show/hide
    // event is dropped.
    val guideSettings get() = guideDismissed
}
