/*
 * Keeps the connected drone's state for the app's screens as LiveData, and turns incoming packets
 * and link changes into that state. Packets arrive through the four listener callbacks. Each
 * callback switches to the main thread and passes the packet to a handler class, which calls back
 * into the update methods here (updateAircraftInfo, applySetting, updateDeviceInfo,
 * handleErrorNotice and others). Those methods derive limit warnings, stick mappings, track points
 * and notices. Link changes go through updateConnectState, which saves a lost-drone record and
 * then restores defaults through resetData. Checks such as canStartAiTrack read the same state and
 * post a toast before refusing. Most of the rest of the class republishes these same LiveData
 * under the names the various screens read.
 */
package unnamed

import com.torrelin.protocol.data.send.entity.FlightCompassCalCmd
import unnamed.PreferenceStore.PreferenceStoreFactory
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.torrelin.atom.bean.Circle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.CommonToast
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.ota.BigPackageActivity
import com.torrelin.atom.bean.BadSignalDialogConditions
import com.torrelin.atom.bean.FpvSupportFreq
import com.torrelin.atom.bean.MissingBean
import com.torrelin.atom.bean.StickMapping
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import com.torrelin.map.utils.MapUtil
import com.torrelin.protocol.data.send.entity.CountryFreqBand
import com.torrelin.protocol.data.send.entity.RemoterRocker
import com.torrelin.resource.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityProvider as ActivityStack

/**
 * Every LiveData write in this class uses value, which Android only allows on the main thread.
 * This is why each listener override launches its handler with Dispatchers.Main instead of
 * updating state on the caller's thread.
 */
class FlightViewModel : BaseViewModel(), FpvDataListener, DeviceDataListener, FlightDataListener,
    BeanListener {
    /**
     * Holds the job launched by startKeepAlive. While it is non-null, a second startKeepAlive call
     * launches nothing. resetData cancels the job and clears the field.
     */
    private var sendJob: Job? = null
    /**
     * Only saveBadSignalDialog assigns this. setBadSignalCancel dereferences it with !!, so
     * saveBadSignalDialog must have run first.
     */
    var badSignalConditions: BadSignalDialogConditions? = null
        private set
    /**
     * Starts at one fixed model. A full disconnect replaces it with the model stored under
     * last_Flight_type, and updateDeviceInfo replaces it with the connected drone's model.
     */
    val droneModel = DistinctLiveData(DroneModel.ATOM2)
    val connectEvent = DistinctLiveData<ConnectEvent>()
    val deviceStatus = DistinctLiveData<DeviceStatus>()
    val connectRetry = DistinctLiveData<Int>()
    val errorCount = DistinctLiveData<Int>()
    /**
     * Error notices (addErrorNotice, clearErrorNotice) and general notices (addNotice,
     * removeErrorNotice) are kept in these two separate lists. Each list is re-sorted with
     * NoticeComparator on insert, and resetData empties both.
     */
    val errorNoticeList = mutableListOf<DroneNoticeBean>()
    val noticeList = mutableListOf<DroneNoticeBean>()
    /**
     * Set true when addErrorNotice inserts a new entry and false when clearErrorNotice removes
     * one. Nothing in the link-state code writes it.
     */
    val isConnected = MutableLiveData(false)
    val errorNotice = MutableLiveData<DroneNoticeBean?>()
    val clearedNotice = MutableLiveData<DroneNoticeBean>()
    val addedNotice = MutableLiveData<DroneNoticeBean?>()
    val noticeRemoved = MutableLiveData<DroneNoticeBean>()
    var trackingFlag = DistinctLiveData<Boolean?>()
    val flightModeState = DistinctLiveData<SpeedLevel?>()
    val errorTracker = ErrorTracker<Any?>()
    var isFlightLocked = false
    @get:JvmName("switchStateValue") val switchState = DistinctLiveData<Any?>()
    val inFlightFlag = DistinctLiveData<Boolean?>()
    var lostAction = DistinctLiveData(LostAction2.RETURN_TO_120M)
    /**
     * Return height in metres, taken from the settings packet in applySetting. resetData sets it
     * to 30, and readers such as returnHeightValue fall back to 60 while it is null.
     */
    @get:JvmName("returnHeightData") var returnHeight = DistinctLiveData(60)
    var maxHeight = DistinctLiveData(60)
    /**
     * Distance limit in metres. The value 65535 is read by refreshGeoState and
     * isMaxDistanceUnlimited as the limit being switched off.
     */
    var maxDistance = DistinctLiveData(60)
    private var lowBatteryThreshold = DistinctLiveData(10)
    var maxRangeLimit = DistinctLiveData(800)
    var maxAltitudeLimit = DistinctLiveData(120)
    val unitSelectLive = MutableLiveData(true)
    /**
     * Null until the second init block loads the stored imperial preference. When true, toFeet,
     * formatDistance, formatAltitude and returnHeightText output feet.
     */
    val feetMode = MutableLiveData<Boolean>()
    val distanceUnitLive = MutableLiveData("m")
    val unitMetric = DistinctLiveData(true)
    var batteryLevelRaw = DistinctLiveData<Int>()
    var batteryPercent = DistinctLiveData<Int>()
    var gpsSatellites = DistinctLiveData<Any?>()
    var homeDistance = DistinctLiveData<Any?>()
    val stickModeType = MutableLiveData<RockerMode?>()
    val rockerData = MutableLiveData<RemoterRocker?>()
    val stickMappingLive = MutableLiveData<StickMapping?>()
    /**
     * The last state passed to updateConnectState. It decides whether updateTrackRecording and
     * onCleared send scan commands, and it backs isRemoteControllerReady. resetData leaves it
     * untouched.
     */
    private var connectState = ConnectState.DISCONNECT
    val landingLocked = DistinctLiveData<Boolean>()
    val pendingMode = MutableLiveData<Any?>()
    val aircraftInfo = MutableLiveData<FlightRevGps?>()
    val flyState = MutableLiveData<DroneState?>()
    val batteryPacket = MutableLiveData<BatteryPacket?>()
    val signalStateLive = MutableLiveData<Any?>()
    @get:JvmName("homePointData") val homePoint = MutableLiveData<FlightRevHomePoint?>()
    val homeLatLng = MutableLiveData<CommonLatLng?>()
    val controlSetting = MutableLiveData<FlightRevSetting?>()
    val deviceInfo = MutableLiveData<FlightRevAllParams?>()
    val connectStatusLive = MutableLiveData<Any?>()
    val gpsStatusLive = MutableLiveData<Any?>()
    val fpvStatusLive = MutableLiveData<Any?>()
    val fpvInfoLive = MutableLiveData<FpvInfo?>()
    val batteryInfo = MutableLiveData<Any?>()
    val wifiStatusLive = MutableLiveData<Any?>()
    val gimbalLive = MutableLiveData<Any?>()
    val temperatureLive = MutableLiveData<Any?>()
    val rcLive = MutableLiveData<Any?>()
    val altitudeLive: LiveData<Float?> get() = horizontalDistanceFlow
    val speedLive: LiveData<Float?> get() = horizontalSpeedFlow
    val windLive = MutableLiveData<Any?>()
    val exposureLive = MutableLiveData<Any?>()
    val recordLive = MutableLiveData<Any?>()
    val gpsStateFlow = DistinctLiveData<Boolean?>()
    val rcStatusFlow = DistinctLiveData<Int?>()
    val remainSecFlow = DistinctLiveData<Int?>()
    val sportModeFlow = DistinctLiveData<Int?>()
    val sportLimitFlow = DistinctLiveData<Int?>()
    val lightStateLive = MutableLiveData<Any?>()
    val fpvDataLive = MutableLiveData<FpvRevConnectState?>()
    val angleOfPitchFlow = DistinctLiveData<Double?>()
    val angleOfRollFlow = DistinctLiveData<Double?>()
    val yawFlow = DistinctLiveData<Int?>()

    // The attitude balls read the attitude and the drone's position under these names.
    val height get() = angleOfPitchFlow
    val distance get() = angleOfRollFlow
    val mapInteger get() = yawFlow
    val mapPoint get() = homeLatLngFlow
    val mapSecondInteger get() = windFlow
    val attitudeFloat get() = windDirectionFlow
    fun getPitchValue() = angleOfPitchFlow
    fun lostActionLiveData() = lostAction
    val aircraftInfoData get() = aircraftInfo
    /** The home point packet also carries the take-off point. */
    fun getTakeoffInfo() = homePoint

    // Seconds left on the flight screen's popups (low-battery return, dive return, forced landing,
    // 4G take-off lock), and whether the exit-return confirmation shows.
    val countdownSeconds = MutableLiveData(0)
    /**
     * The dive-return countdown in seconds. swoopReturnVisible is true while it is above 0, and
     * updateReturnCountdowns keeps it current from each drone state.
     */
    private val diveReturnSeconds = MutableLiveData(0)
    private val landSeconds = MutableLiveData(0)
    val takeOffCountdown = MutableLiveData<Int?>()
    private val exitReturnConfirm = MutableLiveData(false)
    fun getRemainingSecondsLive() = countdownSeconds
    fun diveReturnCountdown() = diveReturnSeconds
    fun landCountdown() = landSeconds
    fun exitReturnConfirmVisible() = exitReturnConfirm
    fun getHomePointLive() = homePoint

    /** The last frequency scan of the image link, and whether the small preview window shows. */
    private val scanResult = MutableLiveData<ScanResult?>()
    private val rfScanResult = MutableLiveData<RfTestStarted?>()
    fun getScanResult() = rfScanResult
    fun getScanChannels() = scanResult
    private val smallWindowShowing = MutableLiveData(false)
    fun getSmallWindowShowing() = smallWindowShowing

    // Read by the flight screen's popups (KernelDialogControl).
    fun getAltitudeLimitData() = maxAltitudeLimit
    fun getFlightParamsData() = deviceInfo
    /** Flight mode of the last flight state (FlightPacketHandler). */
    private val flightModeData = MutableLiveData<FlightMode?>()
    fun getFlightModeData() = flightModeData
    /** Remote ID faults the drone has reported; the popup asks again when the count or drone changes. */
    private val remoteIdCount = MutableLiveData<Int?>()
    fun getRemoteIdCount() = remoteIdCount
    fun getRemoteIdSerial(): String = deviceInfo.value?.flightSn ?: ""
    /**
     * False both when no params packet has arrived and when the packet's isSupportUom() reports
     * false.
     */
    fun isRemoteIdSupported(): Boolean = deviceInfo.value?.isSupportUom() == true
    /** Set false when the 4G take-off countdown popup and the 4G unable-to-take-off popup are closed. */
    private val safetyFlag = MutableLiveData<Boolean>()
    fun getSafetyFlag() = safetyFlag
    private val batteryWarningFlag = MutableLiveData<Boolean>()
    fun getBatteryWarningFlag() = batteryWarningFlag
    fun setTrackingOff() {
        trackingFlag.value = false
    }
    fun revHomeStatus() = homePoint
    fun getRollValue() = angleOfRollFlow
    val homeLatLngFlow = DistinctLiveData<CommonLatLng?>()
    val windFlow = DistinctLiveData<Int?>()
    val windDirectionFlow = DistinctLiveData<Float?>()
    val altLimitLive = MutableLiveData<Any?>()
    val sdStateFlow = DistinctLiveData<Boolean?>()
    val sportLive = MutableLiveData<Any?>()
    val calibLive = MutableLiveData<Any?>()
    val bandLive = MutableLiveData<Any?>()
    val sportCountFlow = DistinctLiveData<Any?>()
    private val studioFlow = DistinctLiveData<Boolean?>()
    val studioLive: LiveData<Boolean?> = studioFlow
    var bandFlow = DistinctLiveData<Any?>()
    var flightFlagFlow = DistinctLiveData<Any?>()
    var sdCardFlow = DistinctLiveData<Any?>()
    var batteryTempFlow = DistinctLiveData<Any?>()
    var hasTakeOff = DistinctLiveData<Boolean?>()
    var takeOffImageLive = MutableLiveData<Any?>()
    var homeFlow = DistinctLiveData<Any?>()
    var homeDistanceFlow = DistinctLiveData<Any?>()
    val noFlyLive = MutableLiveData<NoFlyZoneState?>()
    val connectFlow = DistinctLiveData<Boolean?>()
    val fpvFlow = DistinctLiveData<Boolean?>()
    val isFlight = DistinctLiveData<Boolean?>()
    val brakeFlow = DistinctLiveData<Boolean?>()
    val landingFlow = DistinctLiveData<Boolean?>()
    val imageLive = MutableLiveData<Any?>()
    val rangeFlow = DistinctLiveData<Any?>()
    val altitudeData = DistinctLiveData<Any?>()
    val gpsLive = MutableLiveData<Any?>()
    var focusLive = MutableLiveData<Any?>()
    val speedFlow = DistinctLiveData<Int?>()
    val cameraLive = MutableLiveData<Boolean>()
    var returnHeightLive = MutableLiveData<Int>()
    var stickStateFlow = DistinctLiveData<ConnectState2?>()
    var stickModeFlow = DistinctLiveData<SignalQuality?>()
    var gpsQualityFlow = DistinctLiveData<GpsQuality?>()
    var satellitesFlow = DistinctLiveData<Int?>()
    var timeFromGoHomeFlow = DistinctLiveData<Int?>()
    var reserve1Flow = DistinctLiveData<Int?>()
    var rockerLimitFlow = DistinctLiveData<Any?>()
    var recordFlow = DistinctLiveData<Boolean?>()
    var hasLimitFlow = DistinctLiveData<Boolean?>()
    var signalLevelFlow = DistinctLiveData<Int?>()
    var camStatusFlow = DistinctLiveData<Boolean?>()
    var homeRecordFlow = DistinctLiveData<Any?>()
    val cameraStateLive = MutableLiveData<Any?>()
    /**
     * Read by updateTrackRecording and onCleared to decide whether a scan stop or start is sent. A
     * full disconnect in updateConnectState sets it false.
     */
    val sendHomeFlag = DistinctLiveData(false)
    /**
     * When either this flag or fpvEnabledFlow is true, updateTrackRecording asks for the
     * image-link scan to run. When both are false, it asks for the scan to stop.
     */
    val isEnabledFlow = DistinctLiveData(false)
    val fpvEnabledFlow = DistinctLiveData(false)
    val flightFlagLive = MutableLiveData<Any?>()
    val rcBindFlow = DistinctLiveData<Any?>()
    val rcUnbindFlow = DistinctLiveData<Any?>()
    val fpvRecordLive = MutableLiveData<Any?>()
    val fpvRecordTick = MutableLiveData<Any?>()
    val fpvLinkLive = MutableLiveData<Any?>()
    val fpvSigLive = MutableLiveData<Any?>()
    val fpvMutedLive = MutableLiveData<Any?>()
    val airspaceFlow = DistinctLiveData(false)
    val gpsWeakFlow = DistinctLiveData(false)
    val noFlyFlagLive = MutableLiveData<Any?>()
    val uploadLive = MutableLiveData<Any?>()
    /**
     * A single ArrayList serves the whole session. addTrackPoint and clearTrackPoints change it in
     * place and then set it again, so observers receive the same instance each time. An observer
     * that needs an unchanging snapshot must copy it.
     */
    val trackPointsLive = MutableLiveData(arrayListOf<CommonLatLng>())
    /**
     * The latest track point. The first init block forwards each non-null value to addTrackPoint.
     * updateAircraftInfo writes it at most once per second while throttling is on.
     */
    val trackPointFlow = DistinctLiveData<CommonLatLng?>()
    val landingProtectionFlow = DistinctLiveData(true)
    val stopMidflightFlow = DistinctLiveData(false)
    val oneHandFlow = DistinctLiveData(false)
    val oneHandFlyModeFlow = DistinctLiveData(0)
    val mapFlow = DistinctLiveData<Any?>()
    val sportStatusFlow = DistinctLiveData<Boolean?>()
    val takeOffImgStatus = DistinctLiveData<CameraStatus>()
    /**
     * Flight number (sorties). It starts at 0, is seeded from a valid stored record at
     * construction, and is replaced by each record in handleFlightInfoNotice. saveBadSignalDialog
     * treats 0 as no flight.
     */
    val flightNo = DistinctLiveData<Int>(0)
    val settingSyncFlow = DistinctLiveData<Boolean?>()
    val resetFlagLive = MutableLiveData<Any?>()
    val lightLimitFlow = DistinctLiveData<Int?>()
    val fpvRecordFlow = DistinctLiveData<Boolean?>()
    val firmUpdateFlow = DistinctLiveData(false)
    val homeStateFlow = DistinctLiveData<Any?>()
    val takeOffBadLive = MutableLiveData<Any?>()
    val bigPackageFlow = DistinctLiveData<Any?>()
    /**
     * These four flows are filled together from each GPS packet in updateAircraftInfo. All four
     * become null when that method receives null, as it does from resetData.
     */
    val horizontalDistanceFlow = DistinctLiveData<Float?>()
    val verticalDistanceFlow = DistinctLiveData<Float?>()
    val horizontalSpeedFlow = DistinctLiveData<Float?>()
    val verticalSpeedFlow = DistinctLiveData<Float?>()
    val accuracyFlow = DistinctLiveData<Any?>()
    /**
     * Starts as single band with 2.4 GHz for both frequencies. selectFpvFreq only ever replaces
     * the user-selected frequency.
     */
    val fpvFreqLive =
        DistinctLiveData(FpvSupportFreq(CountryFreqBand.SingleBand, FpvFreq.FREQ_2_4GHz, FpvFreq.FREQ_2_4GHz))
    val fpvSupportFreq: DistinctLiveData<FpvSupportFreq> get() = fpvFreqLive

    /** True while the image transmission settings page is showing. */
    val pageActive = MutableLiveData(false)
    val stickMappingData = MutableLiveData<StickMapping>()
    var sdFlow = DistinctLiveData<Any?>()
    var settingChangedLive = MutableLiveData<Boolean>()
    val uploadCompleteLive = MutableLiveData<Any?>()
    val countTracker = ErrorTracker<Any?>()
    var settingsFlowFlag = DistinctLiveData<Boolean?>()

    /**
     * Kotlin runs property initializers and init blocks in source order. Members declared further
     * down, such as sportModeFlag and lastUpdateTime, are not initialized yet when this block
     * runs, so it must not touch them.
     */
    init {
        // A stored record seeds flightNo only when isValid() passes. Otherwise flightNo keeps its
        // initial 0 until the first record packet arrives.
        val fz = ParamHolder.flightRecord
        if (fz != null) {
            if (fz.isValid()) {
                flightNo.value = fz.sorties
            }
        }
        // Each track point of the flight joins the flight path that the map draws (getFlightPath).
        trackPointFlow.observeForever { it?.let(::addTrackPoint) }
    }

    /**
     * Returns every per-connection value to its disconnected default. updateConnectState calls
     * this after saveMissingInfo, so anything that must outlive the lost link has to be read
     * before this runs. The limits drop to 30, while -1 and -2 mark counts and levels as unknown.
     */
    private fun resetData() {
        connectRetry.value = 0
        deviceInfo.value = FlightRevAllParams()
        flyState.value = null
        // Passing null also clears the GPS-derived flows: distances, speeds, attitude and wind
        // become null, satellites become -1 and battery percent becomes -2.
        updateAircraftInfo(null)
        batteryPacket.value = null
        batteryLevelRaw.value = -2
        fpvDataLive.value = null
        fpvInfoLive.value = null
        deviceStatus.value = DeviceStatus.UNKNOWN
        landingLocked.value = true
        flightModeState.value = SpeedLevel.UNKNOWN
        inFlightFlag.value = false
        returnHeight.value = 30
        // These setters also call refreshGeoState. Because flyState was nulled above, isAirborne
        // is false, so both sides of the published limit state come out as NOTH.
        updateMaxHeight(30)
        updateMaxDistance(30)
        updateHomePoint(null)
        errorCount.value = 0
        sportModeFlag.value = false
        errorNoticeList.clear()
        noticeList.clear()
        hasTakeOff.value = null
        takeOffImageLive.value = null
        bandFlow.value = null
        flightFlagFlow.value = null
        sdCardFlow.value = null
        homeFlow.value = null
        homeDistanceFlow.value = null
        batteryTempFlow.value = null
        stickModeType.value = null
        rockerData.value = null
        // stickModeType and rockerData are nulled first, so this call publishes a null mapping
        // instead of re-deriving the old one.
        updateStickMapping()
        errorNotice.value = null
        addedNotice.value = null
        connectFlow.value = false
        fpvFlow.value = false
        sportModeFlow.value = 0
        remainSecFlow.value = 0
        sportLimitFlow.value = 0
        rcStatusFlow.value = 0
        cameraLive.value = false
        stickModeFlow.value = SignalQuality.UNKNOWN
        gpsWeakFlow.value = false
        noFlyFlagLive.value = false
        uploadLive.value = false
        sportStatusFlow.value = false
        landingProtectionFlow.value = true
        stopMidflightFlow.value = false
        mapFlow.value = null
        oneHandFlow.value = false
        oneHandFlyModeFlow.value = 0
        fpvMutedLive.value = null
        takeOffImgStatus.value = CameraStatus.NO
        settingSyncFlow.value = false
        resetFlagLive.value = false
        lightLimitFlow.value = 0
        fpvRecordFlow.value = false
        gpsStatusLive.value = null
        gpsLive.value = null
        speedFlow.value = -1
        trackingFlag.value = null
        hasLimitFlow.value = false
        recordFlow.value = false
        signalLevelFlow.value = null
        camStatusFlow.value = false
        // Cancelling and clearing the field lets startKeepAlive launch a fresh job on the next
        // link.
        sendJob?.cancel()
        sendJob = null
        stickStateFlow.value = null
        horizontalDistanceFlow.value = null
        verticalDistanceFlow.value = null
        horizontalSpeedFlow.value = null
        verticalSpeedFlow.value = null
        gpsStateFlow.value = false
        sdStateFlow.value = false
        rockerLimitFlow.value = null
        sdFlow.value = null
        bandLive.value = null
        homeRecordFlow.value = null
        isFlight.value = false
    }

    /**
     * Refuses only when a valid drone state is known; with no state, or an invalid one, it returns
     * true. The checks run in this order, and the first failure posts its toast and returns false:
     * not airborne, not in GPS mode, returning, landing, cruise control. For example, a drone
     * returning home in GPS mode gets the returning toast even if it is also cruising.
     */
    fun canStartWeightlessness(): Boolean {
        if (flyState.value != null && flyState.value!!.isValid()) {
            val state = flyState.value!!
            if (!state.isAirborne()) {
                commonToast.value = CommonToast(R.string.Toast_Please_take_off_before_starting_Weightlessness)
                return false
            }
            if (state.flightMode != FlightMode.MODE_GPS) {
                commonToast.value =
                    CommonToast(R.string.Toast_Insufficient_GNSS_accuracy_unable_to_start_Weightlessness)
                return false
            }
            if (isReturning()) {
                commonToast.value = CommonToast(R.string.Toast_Returning_unable_to_start_Weightlessness)
                return false
            }
            if (isLanding()) {
                commonToast.value = CommonToast(R.string.Toast_Landing_unable_to_start_Weightlessness)
                return false
            }
            if (state.isAirborne() && state.isCruiseControl()) {
                commonToast.value =
                    CommonToast(R.string.Toast_During_Cruise_Control_unable_to_start_CineRoll_Mode)
                return false
            }
        }
        return true
    }

    /**
     * Runs the same chain as canStartWeightlessness in the same order. After the cruise-control
     * step it adds one more refusal: noFlyLive reporting isInNoFlyZone.
     */
    fun canStartWeightlessnessOutsideNoFlyZone(): Boolean {
        if (flyState.value != null && flyState.value!!.isValid()) {
            val state = flyState.value!!
            if (!state.isAirborne()) {
                commonToast.value = CommonToast(R.string.Toast_Please_take_off_before_starting_Weightlessness)
                return false
            }
            if (state.flightMode != FlightMode.MODE_GPS) {
                commonToast.value =
                    CommonToast(R.string.Toast_Insufficient_GNSS_accuracy_unable_to_start_Weightlessness)
                return false
            }
            if (isReturning()) {
                commonToast.value = CommonToast(R.string.Toast_Returning_unable_to_start_Weightlessness)
                return false
            }
            if (isLanding()) {
                commonToast.value = CommonToast(R.string.Toast_Landing_unable_to_start_Weightlessness)
                return false
            }
            if (state.isAirborne() && state.isCruiseControl()) {
                commonToast.value =
                    CommonToast(R.string.Toast_During_Cruise_Control_unable_to_start_CineRoll_Mode)
                return false
            }
            if (isNearNoFlyZone()) {
                commonToast.value =
                    CommonToast(R.string.Toast_Near_the_nofly_zone_the_current_feature_is_not_available)
                return false
            }
        }
        return true
    }

    /**
     * Refuses only when a valid drone state is known, and checks in this order: not airborne, not
     * in GPS mode, weak GPS, low ambient light, taking off, returning, landing. Only the first
     * failing check's toast is shown.
     */
    fun canStartAiTrack(): Boolean {
        if (flyState.value != null && flyState.value!!.isValid()) {
            val state = flyState.value!!
            if (!state.isAirborne()) {
                commonToast.value =
                    CommonToast(R.string.Toast_Drone_not_airborne_unable_to_start_AI_Track)
                return false
            }
            if (state.flightMode != FlightMode.MODE_GPS) {
                commonToast.value = CommonToast(R.string.Toast_Non_GNSS_mode_unable_to_start_AI_Track)
                return false
            }
            if (state.isGpsWeak()) {
                commonToast.value =
                    CommonToast(R.string.Toast_Weak_GNSS_signal_unable_to_start_AI_Track)
                return false
            }
            if (flyState.value != null && flyState.value!!.isLowLight()) {
                commonToast.value =
                    CommonToast(R.string.Toast_Weak_ambient_light_unable_to_start_AI_Track)
                return false
            }
            if (isTakingOff()) {
                commonToast.value = CommonToast(R.string.Toast_During_takeoff_unable_to_start_AI_Track)
                return false
            }
            if (isReturning()) {
                commonToast.value = CommonToast(R.string.Toast_Returning_unable_to_start_AI_Track)
                return false
            }
            if (isLanding()) {
                commonToast.value = CommonToast(R.string.Toast_Landing_unable_to_start_AI_Track)
                return false
            }
        }
        return true
    }

    /**
     * Three gates, each with its own toast: battery temperature, then height, then battery
     * percent. A missing battery packet counts as temperature 0 and a missing percent as 0, so
     * both refuse. For example, temperature() of 25 with the height accepted and 30 percent still
     * fails, because the percent test is less than or equal to 30.
     */
    fun canEnableSportMode(): Boolean {
        if ((batteryPacket.value?.temperature() ?: 0) <= 20) {
            commonToast.value =
                CommonToast(R.string.Toast_The_battery_temperature_is_too_low_unable_to_enter_Sport_Mode)
            return false
        }
        val info = deviceInfo.value
        // The height gate is delegated to the params packet's isVersionSupported, called with the
        // current vertical distance. A missing params packet refuses. The toast quotes 8 through
        // formatAltitude, so it shows feet in imperial mode.
        val heightAllowed = info != null && info.isVersionSupported(aircraftInfo.value?.verticalDistance)
        if (!heightAllowed) {
            commonToast.value = CommonToast(
                R.string.Toast_The_sports_gear_can_only_be_turned_on_when_the_flight_altitude_is_greater_than_8m,
                "",
                formatAltitude(8)
            )
            return false
        }
        if ((batteryPercent.value ?: 0) <= 30) {
            commonToast.value =
                CommonToast(R.string.Toast_The_battery_is_low_and_you_cant_turn_on_the_sports_mode)
            return false
        }
        return true
    }

    /**
     * Works on the general noticeList, not errorNoticeList. It matches through DroneNoticeBean
     * equality against a bean built from errorCode alone, and noticeRemoved fires only when
     * something was actually removed.
     */
    fun removeErrorNotice(errorCode: DroneError) {
        val noticeBean = DroneNoticeBean(errorCode = errorCode)
        if (noticeList.contains(noticeBean)) {
            noticeList.remove(noticeBean)
            noticeRemoved.value = noticeBean
        }
    }

    /**
     * Only when an entry is removed does it republish errorCount, set sportModeFlag to whether any
     * error remains, and set isConnected to false. clearedNotice fires on every call, even for a
     * code that was never listed.
     */
    fun clearErrorNotice(errorCode: DroneError) {
        val noticeBean = DroneNoticeBean(errorCode = errorCode)
        if (errorNoticeList.contains(noticeBean)) {
            errorNoticeList.remove(noticeBean)
            errorCount.value = errorNoticeList.size
            sportModeFlag.value = errorNoticeList.size > 0
            isConnected.value = false
        }
        clearedNotice.value = noticeBean
    }

    /**
     * Compares errorCode fields directly, while the add and clear paths use the list's contains,
     * which relies on DroneNoticeBean equality.
     */
    fun hasErrorNotice(errorCode: DroneError): Boolean =
        errorNoticeList.find { it.errorCode == errorCode } != null

    /**
     * Re-sets the list only when it held points, which spares observers an empty update. It then
     * nulls trackPointFlow; the init observer ignores null, so nothing is re-added.
     */
    fun clearTrackPoints() {
        trackPointsLive.value?.let {
            if (it.isNotEmpty()) {
                it.clear()
                trackPointsLive.value = it
            }
        }
        trackPointFlow.value = null
    }

    /**
     * When neither enable flag is true, it stops the scan, but only if sendHomeFlag says one runs
     * and some device is still linked. When either flag is true, it starts a scan only if none
     * runs and the drone link itself (FLIGHT_CONNECT) is up. Neither branch writes sendHomeFlag.
     */
    fun updateTrackRecording() {
        if (isEnabledFlow.value != true && fpvEnabledFlow.value != true) {
            if (sendHomeFlag.value == true && connectState != ConnectState.DISCONNECT) {
                stopImageTransfer()
            }
        } else if (sendHomeFlag.value == false && connectState == ConnectState.FLIGHT_CONNECT) {
            startImageTransfer()
        }
    }

    /**
     * Stores the drone's last position, heading and return settings as JSON under
     * key_missing_info, overwriting any earlier record. It only does so while the drone is
     * airborne and its GPS packet has a location. Missing parts fall back to defaults: lost-action
     * height -1, home (0, 0), return height 60.
     */
    fun saveMissingInfo() {
        if (flyState.value?.isAirborne() == true) {
            aircraftInfo.value?.let { gps ->
                gps.location?.let { point ->
                    val defaultHome = CommonLatLng(0.0, 0.0)
                    val height = returnHeightLive.value ?: 60
                    val missingBean = MissingBean(
                        point,
                        lostAction.value?.height?.toInt() ?: -1,
                        homePoint.value?.homeLatLng ?: defaultHome,
                        gps.directToNorth,
                        height
                    )
                    val json = missingBean.toJson()
                    val pref = PreferenceStoreFactory.getInstance()
                    pref.put("key_missing_info", json)
                }
            }
        }
    }

    fun getSignalLevel(): Int {
        return signalLevelFlow.value ?: 0
    }

    /**
     * Returns false while no valid drone state is known, whatever flight mode the last packet
     * carried.
     */
    fun isGpsFlying(): Boolean {
        if (!hasValidDrone()) {
            return false
        }
        return flyState.value?.flightMode == FlightMode.MODE_GPS
    }

    /**
     * Logs the setting, then sends it through KeyCommandSender as the value of
     * CommandCatalog.sub1. startKeepAlive builds its value with buildSettingCopy before calling
     * this.
     */
    fun sendSetting(setting: FlightRevSetting) {
        LogUtil.infoWithTag("FlightViewModel", "发送设置:$setting")
        KeyCommandSender.get().sendValue(CommandCatalog.sub1, setting)
    }

    fun isHomeValid(): Boolean {
        return homePoint.value?.hasValidHome() == true
    }

    /**
     * The stored string is the prefix followed by flightNo, or the prefix alone when flightNo is
     * null. For example, prefix "A" and flight 12 store "A12". It writes and raises
     * settingChangedLive only when the string differs from the stored one.
     */
    fun saveFlightNo(prefix: String) {
        val text: String = flightNo.value?.toString() ?: ""
        val value = prefix + text
        if (value != FlightSettings.getFlightNo()) {
            FlightSettings.setFlightNo(prefix + text)
            settingChangedLive.value = true
        }
    }

    /**
     * For example, -5 gives 0, 150 gives 100, and 42 stays 42.
     */
    fun clampPercent(value: Int): Int {
        if (value < 0) {
            return 0
        }
        if (value > 100) {
            return 100
        }
        return value
    }

    fun sendCommandValue(value: Int) {
        KeyCommandSender.get().sendValue(CommandCatalog.commandValue, value)
    }

    /**
     * Records the new link state and reacts to it. A drone link (FLIGHT_CONNECT) only sets
     * returnHeightLive to 0. Any other state saves a lost-drone record and wipes the session
     * through resetData. RC_CONNECT then posts ConnectEvent.DISCONNECT and DISCONNECT posts
     * ConnectEvent.RC_DISCONNECT; any other non-flight state posts no event.
     */
    fun updateConnectState(connectState: ConnectState) {
        LogUtil.infoWithTag(
            "FlightViewModel",
            "当前设备连接状态:$connectState 上一次连接状态:${this.connectState}"
        )
        this.connectState = connectState
        if (connectState != ConnectState.FLIGHT_CONNECT) {
            if (connectState == ConnectState.RC_CONNECT) {
                // Only the remote controller is still linked. If the drone was airborne,
                // returnHeightLive takes the return height, or 60 when unset, and keeps it until
                // the drone link returns and sets it back to 0.
                if (flyState.value?.isAirborne() == true) {
                    LogUtil.info("触发失联行为 returnHeight:${returnHeight.value}")
                    returnHeightLive.value = returnHeight.value ?: 60
                }
            } else {
                // On a full disconnect it also drops the camera and flight flags, marks the scan
                // as not running, and falls back to the last model stored in preferences.
                cameraStateLive.value = null
                flightFlagLive.value = null
                sendHomeFlag.value = false
                droneModel.value = DroneModel.fromValue(
                    PreferenceStoreFactory.getInstance().getInt("last_Flight_type", DroneModel.ATOM2.value)
                )
                settingsFlowFlag.value = false
            }
            // This must come before resetData, which nulls the flyState and aircraftInfo that
            // saveMissingInfo reads. For the same reason, the airborne check above runs before the
            // wipe.
            saveMissingInfo()
            resetData()
            if (connectState == ConnectState.RC_CONNECT) {
                connectEvent.value = ConnectEvent.DISCONNECT
                return
            }
            if (connectState == ConnectState.DISCONNECT) {
                connectEvent.value = ConnectEvent.RC_DISCONNECT
            }
            return
        }
        LogUtil.info("关闭失联行为 returnHeight:${returnHeight.value}")
        returnHeightLive.value = 0
    }

    /**
     * Returns false whenever the drone state is missing or invalid, even if the last packet said
     * the motors ran.
     */
    fun isMotorsRunning(): Boolean {
        return hasValidDrone() && flyState.value?.isMotorsRunning() == true
    }

    /**
     * Replaces the value with a copy only when the choice changes, so observers are not notified
     * again for the same frequency.
     */
    fun selectFpvFreq(freq: FpvFreq) {
        fpvFreqLive.value?.let {
            if (freq != it.userSelectFreq) {
                fpvFreqLive.value = it.copy(userSelectFreq = freq)
            }
        }
    }

    /**
     * Other modes, including null, show no toast.
     */
    fun showStickModeToast() {
        when (stickModeType.value) {
            RockerMode.JAPAN_HANDS -> commonToast.value =
                CommonToast(R.string.Guide_Current_Control_Stick_Mode_Mode_1_title)

            RockerMode.AMERICAN_HANDS -> commonToast.value =
                CommonToast(R.string.Guide_Current_Control_Stick_Mode_Mode_2_title)

            RockerMode.CUSTOM_HANDS -> commonToast.value =
                CommonToast(R.string.Guide_Current_Control_Stick_Mode_Custom_title)

            else -> {}
        }
    }

    /**
     * Logs the hex form of the start-scan command, then passes the same key to clearKey.
     * stopImageTransfer follows the same steps with stopScan.
     */
    fun startImageTransfer() {
        val codec = KeyCommandSender.get()
        LogUtil.infoWithTag(
            "FlightViewModel",
            "发送 开始图传扫频：" + codec.encodeToHex(CameraCommands.startScan, null)
        )
        KeyCommandSender.get().clearKey(CameraCommands.startScan)
    }

    fun stopImageTransfer() {
        val codec = KeyCommandSender.get()
        LogUtil.infoWithTag(
            "FlightViewModel",
            "发送 停止图传扫频 ：" + codec.encodeToHex(CameraCommands.stopScan, null)
        )
        KeyCommandSender.get().clearKey(CameraCommands.stopScan)
    }

    fun isLanding(): Boolean = true == landingFlow.value

    /**
     * Publishes eight stick actions for the current stick mode: one of two fixed layouts, or, for
     * the custom mode, one action pair per axis decoded from rockerData by StickActionMapper. The
     * result is null when rockerData is missing, when any axis value has no mapping, or for any
     * other mode. Callers must set stickModeType and rockerData before calling.
     */
    fun updateStickMapping() {
        val mapping: StickMapping? = when (stickModeType.value) {
            // The two fixed layouts only swap the forward/back pair with the rise/descend pair.
            // The turn and sideways pairs stay in the same places.
            RockerMode.JAPAN_HANDS -> StickMapping(
                StickAction.MOVING_FORWARD, StickAction.STEP_BACK, StickAction.TURN_LEFT, StickAction.TURN_RIGHT,
                StickAction.RISING, StickAction.DECREASE, StickAction.LEFT_SHIFT, StickAction.MOVE_RIGHT
            )

            RockerMode.AMERICAN_HANDS -> StickMapping(
                StickAction.RISING, StickAction.DECREASE, StickAction.TURN_LEFT, StickAction.TURN_RIGHT,
                StickAction.MOVING_FORWARD, StickAction.STEP_BACK, StickAction.LEFT_SHIFT, StickAction.MOVE_RIGHT
            )

            RockerMode.CUSTOM_HANDS -> rockerData.value?.let { rocker ->
                val leftVertical = StickActionMapper.fromValue(rocker.leftRockerVertical)
                val leftHorizontal = StickActionMapper.fromValue(rocker.leftRockerHorizontal)
                val rightVertical = StickActionMapper.fromValue(rocker.rightRockerVertical)
                val rightHorizontal = StickActionMapper.fromValue(rocker.rightRockerHorizontal)
                if (leftVertical != null && leftHorizontal != null && rightVertical != null && rightHorizontal != null) {
                    StickMapping(
                        leftVertical.first, leftVertical.second,
                        leftHorizontal.first, leftHorizontal.second,
                        rightVertical.first, rightVertical.second,
                        rightHorizontal.first, rightHorizontal.second
                    )
                } else {
                    null
                }
            }

            else -> null
        }
        stickMappingLive.value = mapping
    }

    /**
     * Raises lightLimitFlow to the regional limit once the drone climbs above it, and drops it
     * back to 0 only three metres below the limit. Both steps require the configured limitHeight
     * to exceed the regional limit. For example, with a limit of 120 and limitHeight 200, a height
     * of 121 sets 120. Heights between 117 and 120 keep 120, and 117 or less resets it to 0.
     */
    fun updateHeightWarning() {
        val gps = aircraftInfo.value ?: return
        val height = gps.verticalDistance
        val limitHeight = controlSetting.value?.limitHeight ?: 0
        val countryCode = MapUtil.getCountryCode()
        // Japan allows a higher altitude before the warning
        var limit = if ((if (countryCode != null) Country.fromCode(countryCode) else Country.UNKNOWN) == Country.JAPAN) {
            150
        } else {
            120
        }
        // When limitHeight does not exceed the regional limit, control falls to the else branch
        // even above that limit. That branch then only clears once the height is at or below the
        // limit minus 3.
        if (height > limit && limitHeight > limit) {
            val current = lightLimitFlow.value ?: 0
            if (current < limit) {
                lightLimitFlow.value = limit
                return
            }
        } else {
            // The 3 m gap keeps the warning from flickering while the height hovers around the
            // limit.
            limit -= 3
            if (height <= limit) {
                lightLimitFlow.value = 0
            }
        }
    }

    /**
     * Despite its name, this spreads one GPS packet across the attitude, position and wind flows,
     * and a null packet clears them all. An invalid location leaves the previous homeLatLngFlow in
     * place instead of clearing it.
     */
    fun updateHomeLocation(value: FlightRevGps?) {
        if (value != null) {
            angleOfPitchFlow.value = value.angleOfPitch
            angleOfRollFlow.value = value.angleOfRoll
            yawFlow.value = value.directToNorth
            if (value.hasValidLocation()) {
                homeLatLngFlow.value = CommonLatLng(value.lat, value.lng)
            }
            // Wind speed is published as the level WindLevelConverter returns, not as the raw
            // reading. Direction is converted to a float.
            windFlow.value = WindLevelConverter.convert(value.windSpeed)
            windDirectionFlow.value = value.windDirection.toFloat()
        } else {
            angleOfPitchFlow.value = null
            angleOfRollFlow.value = null
            yawFlow.value = null
            homeLatLngFlow.value = null
            windFlow.value = null
            windDirectionFlow.value = null
        }
    }

    /**
     * True when the vertical distance exceeds maxHeight. A missing GPS packet counts as 0, so it
     * returns false then. maxHeight must hold a value because of the !!.
     */
    fun isAboveMaxHeight(): Boolean {
        val limit = maxHeight.value!!.toFloat()
        return limit < (aircraftInfo.value?.verticalDistance ?: 0.0f)
    }

    /**
     * Builds the bad-signal dialog record for the current drone and flight, then stores it under
     * key_bad_signal_dialog. It needs a non-zero flight number and a known serial, and otherwise
     * returns without writing.
     */
    fun saveBadSignalDialog() {
        val flyNo = flightNo.value
        if (flyNo == null || flyNo == 0) return
        val info = DeviceHolder.currentInfo ?: return
        val sn = info.flightSn ?: return
        val key = "key_bad_signal_dialog"
        var restored = false
        val json = PreferenceStoreFactory.getInstance().getString(key, null)
        if (json != null) {
            BadSignalDialogConditions.Companion.deSerialize(json)?.let { cache ->
                badSignalConditions = if (cache.flightSN != sn || cache.flyNoInLastShowTime != flyNo) {
                    BadSignalDialogConditions(sn, flyNo, false)
                } else {
                    cache
                }
                restored = true
            }
        }
        if (!restored) {
            badSignalConditions = BadSignalDialogConditions(sn, flyNo, false)
        }
        // The record is written back every time, even when it was restored unchanged.
        PreferenceStoreFactory.getInstance().put(key, badSignalConditions!!.serialize())
    }

    fun isNearNoFlyZone(): Boolean = noFlyLive.value != null && noFlyLive.value!!.isInNoFlyZone()

    /**
     * Sends up to four copies of the current settings, 500 ms apart, each with beginner mode
     * forced on and resetSafeLimits applied. It stops early as soon as landingLocked, which
     * applySetting copies from isBeginnerModeOpen, reports beginner mode on. For example, if the
     * echo arrives after the second send, the third iteration cancels the job.
     */
    fun startKeepAlive() {
        if (sendJob == null) {
            sendJob = viewModelScope.launch(Dispatchers.Default) {
                // After the four sends the job completes but the field stays non-null, so a later
                // call launches nothing until resetData or the early cancel clears it.
                repeat(4) {
                    if (isActive) {
                        if (isLandingLocked()) {
                            sendJob?.cancel()
                            sendJob = null
                        } else {
                            val sendValue = buildSettingCopy()
                            sendValue.isBeginnerModeOpen = true
                            sendValue.resetSafeLimits()
                            sendSetting(sendValue)
                            delay(500L)
                        }
                    }
                }
            }
        }
    }

    /**
     * For example, 100 m becomes 328.084 ft. In metric mode the input is returned unchanged.
     */
    fun toFeet(meter: Float): Float {
        if (feetMode.value == true) {
            return meter * 3.28084f
        }
        return meter
    }

    /**
     * Copies the three params onto the listed error notice that has the same errorCode. It then
     * returns that bean's index from indexOf, or -1 when absent. The list is not re-sorted after
     * the params change.
     */
    fun updateNotice(noticeBean: DroneNoticeBean): Int {
        errorNoticeList.find { it.errorCode == noticeBean.errorCode }?.let { notice ->
            notice.param1 = noticeBean.param1
            notice.param2 = noticeBean.param2
            notice.param3 = noticeBean.param3
        }
        val position = errorNoticeList.indexOf(noticeBean)
        return position
    }

    /**
     * For example, 30 m becomes 98.4252 before NumberUtils.roundToInt. In metric mode the input is
     * returned unchanged.
     */
    fun toFeetInt(meter: Int): Int {
        if (feetMode.value == true) {
            return NumberUtils.roundToInt(meter * 3.28084f)
        }
        return meter
    }

    /**
     * True only with the drone on the ground and not taking off, returning or landing. A missing
     * drone state counts as on the ground.
     */
    fun canOperate(): Boolean {
        return !isAirborne() && !isTakingOff() && !isReturning() && !isLanding()
    }

    /**
     * Updates the LiveData and also persists the choice through FlightSettings, so it survives a
     * restart.
     */
    fun setStudioMode(enabled: Boolean) {
        studioFlow.value = enabled
        FlightSettings.setStudioMode(enabled)
    }

    /**
     * No space is placed before the unit, unlike formatAltitude. For example, 12.5 with decimal
     * null gives "12.5m". In feet mode with decimal 1, it formats 41.0105 through
     * NumberUtils.formatDecimal before appending "ft".
     */
    fun formatDistance(meter: Float, decimal: Int?): String {
        if (feetMode.value == true) {
            if (decimal != null) {
                return "${NumberUtils.formatDecimal(toFeet(meter), decimal)}ft"
            }
            return "${toFeet(meter)}ft"
        }
        if (decimal != null) {
            return "${NumberUtils.formatDecimal(meter, decimal)}m"
        }
        return "${meter}m"
    }

    /**
     * Posts a drone-connected event only after both the drone state and the GPS packet have
     * arrived. Otherwise it posts nothing.
     */
    fun updateConnectEvent(cvm: CameraViewModel) {
        if (flyState.value != null && aircraftInfo.value != null) {
            connectEvent.value = ConnectEvent.from(ConnectState.FLIGHT_CONNECT, this, cvm)
        }
    }

    /**
     * A space separates number and unit unless unit is the empty string; the default null keeps
     * the space. For example, formatAltitude(8) gives "8 m" in metric mode, or 8 × 3.28084 =
     * 26.25, rounded by toFeetInt, with " ft" in feet mode. formatAltitude(8, "") gives "8m".
     */
    fun formatAltitude(meter: Int, unit: String? = null): String {
        var separator = ""
        if (unit != "") {
            separator = " "
        }
        if (feetMode.value == true) {
            return "${toFeetInt(meter)}${separator}ft"
        }
        return "$meter${separator}m"
    }

    /**
     * Returns false when no GPS packet has arrived.
     */
    fun isDistanceExceeded(): Boolean {
        return aircraftInfo.value?.isDistanceExceeded() ?: false
    }

    /**
     * Stores the GPS packet and fans it out to the distance, speed, satellite, GPS-quality,
     * battery and return-time flows. It then updates the attitude flows, records a track point,
     * and refreshes the limit state.
     */
    fun updateAircraftInfo(value: FlightRevGps?) {
        aircraftInfo.value = value
        horizontalDistanceFlow.value = value?.horizontalDistance
        verticalDistanceFlow.value = value?.verticalDistance
        horizontalSpeedFlow.value = value?.horizontalSpeed
        verticalSpeedFlow.value = value?.verticalSpeed
        // Without a packet, satellites become -1, GPS quality UNKNOWN, battery -2, return time 0
        // and reserve1 -1. This is how the screens tell unknown from zero.
        satellitesFlow.value = value?.satellitesNum ?: -1
        gpsQualityFlow.value = value?.gpsQuality ?: GpsQuality.UNKNOWN
        batteryPercent.value = value?.remainedBattery ?: -2
        timeFromGoHomeFlow.value = value?.timeFromAutoGoHome ?: 0
        reserve1Flow.value = value?.reserve1 ?: -1
        updateHomeLocation(value)
        value?.let { gps ->
            if (isAirborne() && gps.hasValidLocation()) {
                // Track points are rate-limited to one per second when throttling is on
                if (TrackSettings.isThrottled()) {
                    val now = SystemClock.elapsedRealtime()
                    // lastUpdateTime starts at construction time. For example, fixes at 300, 900
                    // and 1,400 ms after it produce only the 1,400 ms point. The next point then
                    // needs another 1,000 ms.
                    if (now - lastUpdateTime >= 1000) {
                        lastUpdateTime = now
                        trackPointFlow.value = CommonLatLng(gps.lat, gps.lng)
                    }
                } else {
                    trackPointFlow.value = CommonLatLng(gps.lat, gps.lng)
                }
            }
            // Only runs for a non-null packet. The null from resetData leaves the limit state to
            // the setter calls inside resetData.
            refreshGeoState()
        }
    }

    /**
     * Publishes a ConnectState2 that pairs the distance-limit state with the height-limit state
     * into stickStateFlow, which connectStatus exposes. Each side stays NOTH unless the drone is
     * airborne and its inputs exist. Height needs maxHeight; distance needs a home point, a GPS
     * location, and a maxDistance other than the off value. The limit setters, updateHomePoint and
     * updateAircraftInfo all call this.
     */
    fun refreshGeoState() {
        var distanceWarn = ConnectStatus.NOTH
        val height = maxHeight.value
        val heightWarn = if (height != null && isAirborne()) {
            ConnectStatus.ofHeight(height, getVerticalDistance())
        } else {
            distanceWarn
        }
        val home = homeLatLng.value
        if (home != null) {
            val gps = aircraftInfo.value
            if (gps != null) {
                val location = gps.location
                if (location != null && isAirborne()) {
                    // The drone-to-home distance from DistanceCalculator is compared with
                    // maxDistance by ConnectStatus.ofDistance.
                    val horizontal = DistanceCalculator.getInstance().distance(location, home).toFloat()
                    val distance = maxDistance.value
                    // 65535 means the distance limit is off
                    if (distance != null && distance != 65535) {
                        distanceWarn = ConnectStatus.ofDistance(distance, horizontal)
                    }
                }
            }
        }
        stickStateFlow.value = ConnectState2(distanceWarn, heightWarn)
    }

    /**
     * Maps a 0 to 360 heading onto -179 to 180. For example, 270 gives -90, 180 stays 180, and a
     * missing yaw gives 0.
     */
    fun getHeading(): Int {
        val value = yawFlow.value ?: 0
        return if (value > 180) value - 360 else value
    }

    /**
     * homePoint is always replaced. homeLatLng and the limit state update only when the home
     * coordinate itself changes: null to a point, a point to null, or one point to another.
     * Receiving the same coordinate again skips both.
     */
    fun updateHomePoint(point: FlightRevHomePoint?) {
        homePoint.value = point
        if (point == null && homeLatLng.value != null || point != null && homeLatLng.value == null || point?.homeLatLng != homeLatLng.value) {
            homeLatLng.value = point?.homeLatLng
            refreshGeoState()
        }
    }

    /**
     * The packet hand-off launches on viewModelScope with the main dispatcher because the handler
     * writes LiveData. Once onCleared has run, the scope is cancelled and packets that arrive
     * later are dropped.
     */
    override fun onBeanSent(bean: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            ReceiveEventHandlerLambda(bean, this@FlightViewModel).update()
        }
    }

    fun getHorizontalDistance(): Float {
        return aircraftInfo.value?.horizontalDistance ?: 0.0f
    }

    /**
     * Returns false while the drone state is missing or invalid.
     */
    fun isCalibrating(): Boolean {
        return hasValidDrone() && flyState.value?.isCalibrating() == true
    }

    fun updateMaxDistance(value: Int?) {
        maxDistance.value = value
        refreshGeoState()
    }

    fun getVerticalDistance(): Float {
        return aircraftInfo.value?.verticalDistance ?: 0.0f
    }

    /**
     * Shown in the current unit. While maxDistance is null it shows 60 m converted, the same
     * fallback used by maxHeightDisplay and returnHeightDisplay.
     */
    fun maxDistanceDisplay(): Int {
        val value = maxDistance.value
        if (value != null) {
            return toFeetInt(value)
        }
        return toFeetInt(60)
    }

    fun updateMaxHeight(value: Int?) {
        maxHeight.value = value
        refreshGeoState()
    }

    /**
     * Saves the take-off image off the main thread as a file named from the serial and flight
     * number, both joined in the flight image directory. It needs a params packet, and flightNo
     * must be non-null. Only after a successful save does it record the flight info and switch
     * back to the main thread to apply HaveStatusLambda.
     */
    fun saveTakeoffImage(bmp: Bitmap) {
        LogUtil.error("updateTakeoffImg flightNo=${flightNo.value},hasTakeOffImg=${takeOffImgStatus.value}")
        viewModelScope.launch(Dispatchers.Default) {
            deviceInfo.value?.let { info ->
                val filePath =
                    "${LocalFileManager.instanceLazy.getFlightImgDir()}${File.separator}${info.flightSn}${flightNo.value!!}.jpg"
                if (FileUtil.saveBitmap(filePath, bmp, 50)) {
                    FirmLogRecorder.setFlightInfo(flightNo.value!!, info.flightSn, filePath)
                    withContext(Dispatchers.Main, HaveStatusLambda(this@FlightViewModel))
                }
            }
        }
    }

    fun maxHeightDisplay(): Int {
        val value = maxHeight.value
        if (value != null) {
            return toFeetInt(value)
        }
        return toFeetInt(60)
    }

    fun isReturning(): Boolean = true == brakeFlow.value

    fun hasTakeoffImageFlag(): Boolean {
        return hasTakeOff.value == true
    }

    fun isInFlight(): Boolean = flyState.value?.isInFlight() == true

    /** The drone's flight firmware supports the AR features (4.4.7 or later). */
    fun isDeviceReady(): Boolean = deviceInfo.value?.isVersionSupported(null) == true

    /**
     * Besides storing the packet, it hands the packet to BatteryInfoManager, derives droneModel
     * from the flight type code, and publishes the four flight-behaviour flags.
     */
    fun updateDeviceInfo(info: FlightRevAllParams) {
        deviceInfo.value = info
        BatteryInfoManager.flightProfile = info
        droneModel.value = DroneModel.find(info.flightType.code)
        landingProtectionFlow.value = info.isLandingProtection()
        stopMidflightFlow.value = info.isStopMidflight()
        oneHandFlow.value = info.isOneHand()
        oneHandFlyModeFlow.value = info.oneHandFlyMode
    }

    /**
     * Order matters here. rockerData and stickModeType are set before updateStickMapping reads
     * them, and the limit setters refresh the limit state. inFlightFlag follows isSafetyTriggered
     * only when a drone state is already known. It ends by raising or clearing the custom
     * stick-mode error notice.
     */
    fun applySetting(setting: FlightRevSetting) {
        controlSetting.value = setting
        rockerData.value = setting.rocker
        stickModeType.value = setting.rockerMode
        updateStickMapping()
        returnHeight.value = setting.returnHeight
        updateMaxHeight(setting.limitHeight)
        updateMaxDistance(setting.limitDistance)
        flightModeState.value = setting.speedMode
        lostAction.value = setting.lostAction
        // landingLocked mirrors the beginner-mode flag. isLandingLocked and startKeepAlive read it
        // through this copy.
        landingLocked.value = setting.isBeginnerModeOpen
        flyState.value?.let {
            inFlightFlag.value = it.isSafetyTriggered()
        }
        handleErrorNotice(setting)
    }

    fun getFpvVersion(): String? {
        return fpvInfoLive.value?.version
    }

    fun isLandingLocked(): Boolean {
        return landingLocked.value == true
    }

    fun hasFlightWarning(): Boolean {
        return flyState.value?.hasWarning() == true
    }

    fun isFlightModeFlag(): Boolean = A4gLinkManager.get().isRtcReady()

    /**
     * Upgrade-related packets go to UpgradeEventHandler on the main thread, in the same way
     * onBeanSent hands off.
     */
    override fun onBeanReceived(bean: BasePacket) {
        viewModelScope.launch(Dispatchers.Main) {
            UpgradeEventHandler(bean, this@FlightViewModel).update()
        }
    }

    fun isTrackOn(): Boolean {
        return trackingFlag.value == true
    }

    /**
     * Inserts a general notice unless an equal bean is already listed, then re-sorts with
     * NoticeComparator. sortWith is stable, so position only orders beans the comparator ranks
     * equal. position must lie within 0..size, or add throws IndexOutOfBoundsException.
     * addedNotice fires only for a new bean.
     */
    fun addNotice(
        errorCode: DroneError,
        param1: String = "",
        position: Int = 0,
        needPrompt: Boolean = true
    ) {
        val noticeBean =
            DroneNoticeBean(errorCode = errorCode, param1 = param1, isNeedPrompt = needPrompt)
        if (!noticeList.contains(noticeBean)) {
            noticeList.add(position, noticeBean)
            noticeList.sortWith(NoticeComparator())
            addedNotice.value = noticeBean
        }
    }

    /**
     * Stops a running image-link scan before the view model is destroyed. With the link fully down
     * there is nothing to stop, so no command is sent.
     */
    override fun onCleared() {
        if (sendHomeFlag.value == true && connectState != ConnectState.DISCONNECT) {
            stopImageTransfer()
        }
        super.onCleared()
    }

    /**
     * The FPV packet key travels with the data, and ConnectionStateUpdate dispatches on it. Flight
     * packets below go without their key.
     */
    override fun onReceiveDataFromFPV(key: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            ConnectionStateUpdate(data, this@FlightViewModel, key).update()
        }
    }

    override fun onReceiveDataFromFlight(key: Short, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            FlightPacketHandler(data, this@FlightViewModel).update()
        }
    }

    /**
     * Uses the same 65535 value that refreshGeoState treats as the distance limit being off.
     */
    fun isMaxDistanceUnlimited(): Boolean {
        val value = maxDistance.value
        return value != null && value == 65535
    }

    /**
     * Like addNotice, but for errorNoticeList and with status NOT_TIP. A new bean updates
     * errorCount, sets sportModeFlag true and sets isConnected true. errorNotice is posted even
     * for a duplicate, so observers are notified again about an error already listed.
     */
    fun addErrorNotice(
        errorCode: DroneError,
        param1: String = "",
        param2: String = "",
        param3: String = "",
        position: Int = 0,
        needPrompt: Boolean = true
    ) {
        val noticeBean = DroneNoticeBean(
            errorCode = errorCode,
            param1 = param1,
            param2 = param2,
            param3 = param3,
            status = NoticeStatus.NOT_TIP,
            isNeedPrompt = needPrompt
        )
        if (!errorNoticeList.contains(noticeBean)) {
            errorNoticeList.add(position, noticeBean)
            errorNoticeList.sortWith(NoticeComparator())
            errorCount.value = errorNoticeList.size
            sportModeFlag.value = errorNoticeList.size > 0
            isConnected.value = true
        }
        errorNotice.value = noticeBean
    }

    fun hasAreInfo(): Boolean {
        return deviceInfo.value?.isArEnabled() == true
    }

    fun returnHeightDisplay(): Int {
        val value = returnHeight.value
        if (value != null) {
            return toFeetInt(value)
        }
        return toFeetInt(60)
    }

    fun isAtom3(): Boolean {
        return droneModel.value == DroneModel.ATOM3
    }

    /**
     * Appends the point unless it equals the last one, then sets the same list again to notify
     * observers. A null list is ignored. For example, A, A, B gives [A, B], while A, B, A keeps
     * all three because only the last point is compared.
     */
    fun addTrackPoint(point: CommonLatLng) {
        val points = trackPointsLive.value
        if (points != null) {
            if (points.isEmpty()) {
                points.add(point)
                trackPointsLive.value = points
                return
            }
            if (points.last() != point) {
                points.add(point)
                trackPointsLive.value = points
            }
        }
    }

    /**
     * Raises or clears error notices from one packet, choosing the rules by packet type. Settings
     * toggle the custom stick-mode notice, battery packets the cycle-count notice, and drone
     * states the home, return-height and no-GPS notices. Other packet types change nothing.
     */
    fun handleErrorNotice(info: BasePacket) {
        when (info) {
            is FlightRevSetting -> {
                if (info.rockerMode == RockerMode.CUSTOM_HANDS) {
                    addErrorNotice(DroneError.CUSTOM_RC_HAND_MODE)
                } else {
                    clearErrorNotice(DroneError.CUSTOM_RC_HAND_MODE)
                }
            }

            is BatteryPacket -> {
                // For example, 299 cycles clears the replace-battery notice and 300 raises it.
                if (info.cycleCount() >= 300) {
                    addErrorNotice(DroneError.BATTERY_CYCLES_RECOMMENDED_REPLACE_BATTERY)
                } else {
                    clearErrorNotice(DroneError.BATTERY_CYCLES_RECOMMENDED_REPLACE_BATTERY)
                }
            }

            is DroneState -> {
                // A home-point change is only detected while flyState still holds the previous
                // state. The notice is raised when the new state has the home set, the old one did
                // not, and the stored home point reports hasDistinctPoints. Callers must therefore
                // run this before storing the new state.
                if (info.isHomePointSet()) {
                    val homePoint = homePoint.value
                    val state = flyState.value
                    if (homePoint != null && homePoint.hasDistinctPoints()
                        && state != null && !state.isHomePointSet()
                    ) {
                        addErrorNotice(DroneError.HOME_POINT_CHANGE)
                    }
                } else if (info.isLanding()) {
                    clearErrorNotice(DroneError.HOME_POINT_CHANGE)
                }
                // With the home set, the no-GPS notice goes and the return-height notice appears,
                // but only when returnHeightText yields a text.
                if (info.isHomePointSet()) {
                    clearErrorNotice(DroneError.NO_GPS_LIGHT_FLY_WITH_CAUTION)
                    returnHeightText()?.let { text ->
                        addErrorNotice(DroneError.RETURN_HEIGHT, text)
                    }
                } else {
                    clearErrorNotice(DroneError.RETURN_HEIGHT)
                    // Without a home point, the fly-with-caution notice shows only in optical-flow
                    // mode with enough light and no automatic landing.
                    if (info.flightMode == FlightMode.MODE_OPTICAL_FLOW && !info.isLowLight() && !info.isAutoLanding()) {
                        addErrorNotice(DroneError.NO_GPS_LIGHT_FLY_WITH_CAUTION)
                    } else {
                        clearErrorNotice(DroneError.NO_GPS_LIGHT_FLY_WITH_CAUTION)
                    }
                }
            }
        }
    }

    fun returnHeightValue(): Int {
        return returnHeight.value ?: 60
    }

    fun isTakingOff(): Boolean {
        if (!hasValidDrone()) {
            return false
        }
        return flyState.value?.isTakingOff() == true
    }

    /**
     * Raises or clears situational notices by packet type. A drone state covers an empty battery
     * while airborne, unless BigPackageActivity is open. A GPS packet covers very low battery
     * during a landing. A no-fly packet covers forced landing while airborne, forced return while
     * returning, and exceeding the zone's height limit while airborne.
     */
    fun handleBatteryNotice(info: BasePacket) {
        if (info is DroneState) {
            if (info.isBatteryOut() && info.isAirborne() && !ActivityStack.contains(BigPackageActivity::class.java)) {
                addNotice(DroneError.BATTERY_OUT_AIRCRAFT_WILL_AUTOMATICALLY_SAFE_LOCATION)
            } else {
                clearErrorNotice(DroneError.BATTERY_OUT_AIRCRAFT_WILL_AUTOMATICALLY_SAFE_LOCATION)
            }
        } else if (info is FlightRevGps) {
            if ((info.batteryState == BatteryState.LESS_5 || info.batteryState == BatteryState.VERY_LOW) && isLanding()) {
                addNotice(DroneError.BATTERY_LOW_AIRCRAFT_LANDING_ENSURE_SAFETY)
            } else {
                clearErrorNotice(DroneError.BATTERY_LOW_AIRCRAFT_LANDING_ENSURE_SAFETY)
            }
        } else if (info is NoFlyZoneState) {
            if (info.isForcedLanding()) {
                if (isAirborne()) {
                    addNotice(DroneError.NOFLY_FORCED_LANDING_PROGRESS)
                } else {
                    clearErrorNotice(DroneError.NOFLY_FORCED_LANDING_PROGRESS)
                }
            } else {
                clearErrorNotice(DroneError.NOFLY_FORCED_LANDING_PROGRESS)
            }
            if (info.isForcedReturn()) {
                if (isReturning()) {
                    addNotice(DroneError.NOFLY_FORCED_RETURN_PROGRESS)
                } else {
                    clearErrorNotice(DroneError.NOFLY_FORCED_RETURN_PROGRESS)
                }
            } else {
                clearErrorNotice(DroneError.NOFLY_FORCED_RETURN_PROGRESS)
            }
            // The zone's height limit is compared with the current vertical distance, so the
            // notice only shows once the drone is actually above the limit.
            if (info.hasHeightLimit() && info.heightLimit() < getVerticalDistance() && isAirborne()) {
                addNotice(DroneError.ALTITUDE_EXCEEDED_HEIGHT_LIMIT)
            } else {
                clearErrorNotice(DroneError.ALTITUDE_EXCEEDED_HEIGHT_LIMIT)
            }
        }
    }

    fun currentFlightNo(): String? = DeviceHolder.currentInfo?.flightSn

    /**
     * Builds the return-height text for the notice, or null. It needs GPS mode, a home point set
     * during this flight, a non-zero return height, and a drone more than 20 units from home by
     * DistanceCalculator. Any exception also yields null.
     */
    fun returnHeightText(): String? {
        var text: String? = null
        val mode = flyState.value?.flightMode
        if (mode == FlightMode.MODE_GPS) {
            try {
                val height = returnHeightValue()
                val point = homePoint.value
                val gps = aircraftInfo.value
                val home = CommonLatLng(point?.homeLat ?: 0.0, point?.homeLng ?: 0.0)
                val current = CommonLatLng(gps?.lat ?: 0.0, gps?.lng ?: 0.0)
                val distance = DistanceCalculator.getInstance().distance(home, current)
                val relativeHeight = gps?.verticalDistance ?: 0.0f
                if (point?.isInitThisFly() == true && height != 0 && distance > 20.0) {
                    // The drone returns at whichever is higher, so the text shows the larger
                    // value. For example, with a return height of 60, a drone at 75.6 shows "75m"
                    // and a drone at 40 shows "60m". In feet mode, 60 becomes toFeetInt(60)
                    // followed by "ft".
                    val displayHeight = if (relativeHeight > height) relativeHeight.toInt() else height
                    text = if (feetMode.value == true) {
                        "${toFeetInt(displayHeight)}ft"
                    } else {
                        "${displayHeight}m"
                    }
                }
            } catch (e: Exception) {
            }
        }
        return text
    }

    fun isPowerLimited(): Boolean {
        if (!hasValidDrone()) {
            return false
        }
        return flyState.value?.isFlightLimited() == true
    }

    /**
     * Stores the record's flight number. Then, only while airborne and while no take-off image has
     * been recorded, it looks up the flight's header off the main thread. When a header is found,
     * TakeOffImgUpdate is applied on the main thread.
     */
    fun handleFlightInfoNotice(fz: FlightRevRecord) {
        flightNo.value = fz.sorties
        val takeOffStatus = takeOffImgStatus.value
        if (takeOffStatus == CameraStatus.HAVE) {
            return
        }
        if (!isAirborne()) {
            return
        }
        deviceInfo.value?.let { info ->
            viewModelScope.launch(Dispatchers.Default) {
                // Reads flightNo with !!, which holds because flightNo is initialized to 0 and set
                // just above.
                val header: FlightItemHeader? = FlightHeaderRepo.findHeader(flightNo.value!!, info.flightSn)
                if (header != null) {
                    LogUtil.error("adjustTakeOffImg flightNo=${flightNo.value},hasTakeOffImg=${takeOffImgStatus.value}")
                    withContext(Dispatchers.Main) {
                        TakeOffImgUpdate(header, this@FlightViewModel).update()
                    }
                }
            }
        }
    }

    /**
     * Returns false while no drone state is known. Otherwise it is idle when not taking off, not
     * flight-limited, not airborne and not landing automatically. canTakeOff relies on this.
     */
    fun isIdleState(): Boolean {
        val state = flyState.value ?: return false
        return !(state.isTakingOff() || state.isFlightLimited() || state.isAirborne() || state.isAutoLanding())
    }

    /**
     * Returns controlSetting's clone(), or a default FlightRevSetting while no settings packet has
     * arrived. startKeepAlive edits the result before sending it.
     */
    fun buildSettingCopy(): FlightRevSetting {
        return controlSetting.value?.clone() ?: FlightRevSetting()
    }

    fun hasValidDrone(): Boolean {
        return flyState.value != null && flyState.value!!.isValid()
    }

    /**
     * For example, a flight height of 50 with a height offset of 5 gives 45, so a vertical
     * distance of 48 makes it true.
     */
    fun isAltitudeTooLow(flightHeight: Int): Boolean {
        return flightHeight - FlightSettings.getHeightOffset() < getVerticalDistance()
    }

    /**
     * Returns -1 when the drone is fully on the ground and idle. Otherwise it returns the
     * in-flight-not-supported string resource for the caller to show.
     */
    fun getInFlightUnsupportedTip(): Int {
        if (!isAirborne() && !isMotorsRunning() && !isCalibrating() && !isTakingOff() && !isReturning() && !isLanding()) {
            return -1
        }
        return R.string.Toast_In_flight_this_operationis_not_supported
    }

    fun isAirborne(): Boolean {
        return hasValidDrone() && flyState.value?.isAirborne() == true
    }

    /**
     * Requires saveBadSignalDialog to have set badSignalConditions. The change is persisted
     * straight away under the same key that saveBadSignalDialog uses.
     */
    fun setBadSignalCancel(canceled: Boolean) {
        badSignalConditions?.isUserCancel = canceled
        PreferenceStoreFactory.getInstance().put("key_bad_signal_dialog", badSignalConditions!!.serialize())
    }

    /**
     * Declared after resetData, clearErrorNotice and addErrorNotice, but those only run after
     * construction, by which time it is initialized.
     */
    val sportModeFlag = DistinctLiveData<Boolean>()
    /**
     * Starts at construction time, so the first throttled track point needs at least a second to
     * pass after the view model is created.
     */
    private var lastUpdateTime: Long = SystemClock.elapsedRealtime()

    // The FPV link's state, as ConnectionStateUpdate publishes it.
    private val weakSignalWarning = MutableLiveData(false)
    private val mcsLevel = MutableLiveData(0)
    private val imgTransInterrupted = MutableLiveData(false)
    private val showBadSignalDialog = MutableLiveData(false)
    private val showPairHint = MutableLiveData(false)
    private val largeBand = MutableLiveData(false)
    private val freqMode = MutableLiveData<FpvRevFreqMode?>()
    private val countryFreqBand = MutableLiveData<CountryFreqBand?>()
    private val hasCountryFreqBand = MutableLiveData(false)
    private val freqScanning = MutableLiveData(false)
    private val rfTestResult = MutableLiveData<RfTestStarted?>()
    private val rfModeSetResult = MutableLiveData<Boolean>()
    private val rfRestartResult = MutableLiveData<Boolean>()
    private val rfFreqSetResult = MutableLiveData<Boolean>()
    private val rfFreqGetResult = MutableLiveData<Boolean>()
    private val rfGainAdjustResult = MutableLiveData<Boolean>()
    private val scanData = MutableLiveData<FpvRevScanData?>()
    private val freqParams = MutableLiveData<FpvRevFreqParams?>()
    private val rfGainData = MutableLiveData<RfGainData?>()
    /**
     * Returns a snapshot of the private link state, not LiveData, so callers see no later changes.
     */
    fun getConnectMode() = connectState
    fun getDroneState() = flyState
    fun getGpsData() = aircraftInfo
    fun getConnectState() = connectStatusLive
    fun getDeviceModel() = droneModel
    fun getFlightType() = droneModel
    fun getSwitchState() = switchState
    fun getBadSignalDialogConditions() = badSignalConditions
    /** The weak-signal prompts follow the user's "show weak signal" setting. */
    fun isSignalWarningSuppressed() = !FlightSettings.isWeakSignalEnabled()
    fun isBadSignalDialogEnabled() = FlightSettings.isWeakSignalEnabled()
    fun getWeakSignalWarning() = weakSignalWarning
    fun isVideoSignalWeak() = weakSignalWarning
    fun getMcsLevel() = mcsLevel
    fun getImgTransInterrupted() = imgTransInterrupted
    fun getShowBadSignalDialog() = showBadSignalDialog
    fun getShowPairHint() = showPairHint
    fun getLargeBand() = largeBand
    fun getFreqMode() = freqMode
    fun getCountryFreqBand() = countryFreqBand
    fun getHasCountryFreqBand() = hasCountryFreqBand
    fun getFreqScanning() = freqScanning
    fun getRfTestResult() = rfTestResult
    fun getRfModeSetResult() = rfModeSetResult
    fun getRfRestartResult() = rfRestartResult
    fun getRfFreqSetResult() = rfFreqSetResult
    fun getRfFreqGetResult() = rfFreqGetResult
    fun getRfGainAdjustResult() = rfGainAdjustResult
    fun getScanData() = scanData
    fun getFreqParams() = freqParams
    fun getRfGainData() = rfGainData
    fun getTakeOffImgState() = takeOffImgStatus
    fun getFlightPosition() = aircraftInfo
    @JvmName("flightStatusLive") fun getFlightStatus() = flyState
    fun getHomePoint() = homeLatLng
    fun getReturnHeight() = returnHeight
    fun droneLocation() = aircraftInfo
    val homeLocation get() = homeLatLng
    val isMetricUnit get() = unitMetric
    val isUnitMetric get() = unitMetric
    val sessionFailed = MutableLiveData<SessionFailedEvent?>()
    private val upgradeProgress = MutableLiveData<FpvRevUpgradeProgress?>()
    private val upgradeRequest = MutableLiveData<FpvRevUpgradeRequest?>()
    private val upgradeStatus = MutableLiveData<FpvRevUpgradeStatus?>()
    private val upgradeResult = MutableLiveData<RevUpgradeResult?>()
    fun getUpgradeProgress() = upgradeProgress
    fun getUpgradeRequest() = upgradeRequest
    fun getUpgradeStatus() = upgradeStatus
    fun getUpgradeResult() = upgradeResult
    val cameraStatusData get() = takeOffImgStatus

    // Called by MapToolsFragment and FindDroneActivity (the last block also names StatusBarFragment's reads)
    val revGps get() = aircraftInfo
    val mapClean = MutableLiveData(false)
    val flightStatus get() = flyState
    val droneGps get() = aircraftInfo
    val rcSignalLevel get() = signalLevelFlow
    val speed get() = flightModeState
    val takeoffCounter get() = takeOffCountdown
    /**
     * Reads 0 while no take-off countdown is running.
     */
    val counter4GTakeoff: Int get() = takeOffCountdown.value ?: 0
    val rcState = MutableLiveData<RemoterRevBattery?>()
    /** The status bar's flight state: the one in the latest flight info (FlightDataHandler fills it). */
    val flightState: MediatorLiveData<FlightState> by lazy {
        // This is lazy because flightRevInfo is declared far below and would not yet exist in an
        // eager initializer. A flight info without a flight state leaves the last value in place.
        MediatorLiveData<FlightState>().apply { addSource(getFlightInfo()) { info -> info?.flightState?.let { value = it } } }
    }
    val flightSpecialState = MutableLiveData<FlightSpecialState>()
    val flightTimeRefresh = MutableLiveData<Unit>()
    val powerConsumeLevel = DistinctLiveData<PowerConsumeLevel>()
    /**
     * False while no drone state is known.
     */
    val beeping: LiveData<Boolean> = flyState.map { it?.isBeeping() == true }
    /**
     * Needs both a valid drone state and a battery packet.
     */
    fun isBatteryValid(): Boolean = hasValidDrone() && batteryPacket.value != null
    // Called by LocationChoiceAction (QuickMenuFragment): the drone position to send, and the picker's visibility
    val batteryState get() = aircraftInfo
    val locationChoiceVisible = MutableLiveData(false)
    fun showLocationChoice(show: Boolean) { locationChoiceVisible.value = show }
    // Called by MapFragment: the distance fence is a circle of the distance limit around home
    fun getFenceCenter() = homeLatLng
    fun getFryFenceDataRadius() = maxDistance
    fun getFenceHomePointStatus() = flyState
    fun getFlightPath() = trackPointsLive
    private val routeId = MutableLiveData<Long?>()
    fun getRouteId() = routeId
    fun getRouteIdLive() = routeId
    // Added for SettingCompassCalibrationFragment (settings helper): the compass calibration's
    // replies and sensor samples (set by FlightPacketHandler and FlightDataHandler), and the aircraft quitting it.
    val compassCalEvent = MutableLiveData<FlightRevCompassCal?>()
    val geoDataEvent = MutableLiveData<FlightRevGeoData?>()
    val exitEvent = MutableLiveData<FlightCompassCalCmd?>()
    // ReturnModeSelector and PinnedValueBinder read the lost-link action and the stop-midflight flag so.
    @JvmName("lostActionLive") fun getLostAction() = lostAction
    fun getStopMidflightEnabled() = stopMidflightFlow
    // Called by the debug screens (helper debug), the link's answers that ConnectionStateUpdate stores:
    // DebugFpv2Fragment (0x1606 debug set, 0x1714 bandwidth, 0x1740 custom command, factory flight mode),
    // DebugFpv3Fragment (the frequency parameters the probe reports, 0x1713 work channel).
    @Suppress("UNCHECKED_CAST")
    val setResult: LiveData<RfTestStarted> get() = rfScanResult as LiveData<RfTestStarted>
    val bandWidthResult get() = rfFreqGetResult
    val fpvCmdResult get() = rfGainAdjustResult
    val flightModeLiveData = MutableLiveData<Boolean>()
    val freqParamsLiveData get() = freqParams
    val freqSwitchResult get() = rfFreqSetResult
    // DebugRfTestFragment: the aircraft's serial, and the RF test's gain readings.
    @Suppress("UNCHECKED_CAST")
    val flightInfoData: LiveData<FlightRevAllParams> get() = deviceInfo as LiveData<FlightRevAllParams>
    val rfStatusData = MutableLiveData<RfTestStatus>()
    // SettingControlReferFragment and SettingRemoterCalibrationFragment pick their images by these
    // flags (the second LED image set; the remote calibration's second step).
    val rcLightState = MutableLiveData<Boolean>()
    val stepStateLive = MutableLiveData<Boolean>()

    companion object

    // Called by WaypointSettingsFragment (helper waypoint).
    val speedTypeLive get() = feetMode
    val maxSettingHeight get() = maxHeight
    /**
     * Re-maps each drone model to a DeviceModel by code for the screens that use that type.
     */
    val deviceModel = droneModel.map { DeviceModel.fromCode(it.code) }
    fun heightFormat(meter: Int) = formatAltitude(meter)
    // Called by the other waypoint fragments and WaypointLayoutController (helper waypoint);
    // FlightDataHandler posts the mission progress.
    // The altitude slider's top (800, or 120 where the region caps it; set by SettingSecurityFragment).
    val maxHeightLive get() = maxRangeLimit
    val seekRangeLive get() = feetMode
    val guideFlag = MutableLiveData<Boolean>()
    private val waypointProgressLive = MutableLiveData<FlightRevWaypointProgress?>()
    fun getWaypointProgress() = waypointProgressLive
    fun waypointMissionInfo() = waypointProgressLive
    fun maxHeight() = maxHeight
    @JvmName("isFlightLive")
    fun isFlight() = isFlight
    fun isImperialUnit() = feetMode
    fun unitSetting() = feetMode
    fun getUnitSetting() = feetMode
    fun settingsChanged() = feetMode
    fun formatAltitudeDefault(meter: Int) = formatAltitude(meter)

    init {
        // The unit observers above start from the unit the user chose (kept in the preference).
        feetMode.value = FlightSettings.isImperial()
    }

    // Called by WaypointFragment (helper waypoint).
    fun availableBattery() = batteryPercent
    fun batteryLevel() = batteryPercent
    fun droneStatus() = flyState
    /**
     * Satellites read -1 while unknown, so an unknown count is reported the same as zero
     * satellites.
     */
    fun hasGnss() = (satellitesFlow.value ?: -1) > 0
    fun isTakenOff() = isInFlight()
    fun isCruising() = flyState.value?.isCruiseControl() == true
    /**
     * Unlocked and still on the ground, that is, the motors are armed but no flight has started.
     */
    fun isUnlocked() = flyState.value?.isUnlocked() == true && !isInFlight()
    fun isBeginnerMode() = controlSetting.value?.isBeginnerModeOpen == true
    // Called by CameraRightControlFragment.
    fun addError(errorCode: DroneError) = addErrorNotice(errorCode)
    fun removeError(errorCode: DroneError) = removeErrorNotice(errorCode)
    fun imperialUnits(): LiveData<Boolean> = feetMode
    fun gpsState(): LiveData<Boolean?> = gpsStateFlow
    /** The flight state; motors and flying are both read from it. */
    fun flyingState(): LiveData<DroneState?> = flyState
    fun motorState(): LiveData<DroneState?> = flyState
    fun homePointState(): LiveData<FlightRevHomePoint?> = homePoint
    private val heightReady = MutableLiveData<Boolean>()
    fun heightState(): LiveData<Boolean> = heightReady
    private val indoorLive = MutableLiveData<Boolean>()
    fun indoorState(): LiveData<Boolean> = indoorLive
    private val aiEnabledLive = MutableLiveData<Boolean>()
    fun aiEnableState(): LiveData<Boolean> = aiEnabledLive
    /** Progress of the running AI shot in percent. */
    private val aiProgressLive = MutableLiveData<Int>()
    fun aiProgress(): MutableLiveData<Int> = aiProgressLive
    // Called by FeatureAvailability
    private val waypointRunning = MutableLiveData(false)
    /**
     * distinctUntilChanged passes on a value only when it differs from the last one, so repeated
     * reports of the same link state do not wake observers.
     */
    @get:JvmName("videoSignalLostLive") val videoSignalLost: LiveData<Boolean> = imgTransInterrupted.distinctUntilChanged()

    /** True while a waypoint mission flies. */
    fun getWaypointRunning(): LiveData<Boolean> = waypointRunning
    /** True while the image transmission is down. */
    fun getVideoSignalLost(): LiveData<Boolean> = videoSignalLost
    fun isReturningHome(): Boolean = isReturning()
    fun isGnssMode(): Boolean = flightModeData.value == FlightMode.MODE_GPS
    // Called by SecurityTipsFragment, FriendlyTipsFragment, FlightInfoFragment, StatusBarFragment (flightui)
    val connectChanged: LiveData<ConnectEvent> get() = connectEvent
    /** Where the drone stands against its distance and height limits. */
    val connectStatus: LiveData<ConnectState2?> get() = stickStateFlow
    /** The flight info panel's height and vertical speed; its altitudeLive shows the distance. */
    val distanceLive: LiveData<Float?> get() = verticalDistanceFlow
    val verticalSpeedLive: LiveData<Float?> get() = verticalSpeedFlow
    val cameraStatusLive: LiveData<CameraStatus> get() = takeOffImgStatus
    val stickModeLive: LiveData<RockerMode?> get() = stickModeType
    @Suppress("UNCHECKED_CAST")
    val flightParamsLive: LiveData<FlightRevAllParams> get() = deviceInfo as LiveData<FlightRevAllParams>
    /** The connected drone's serial, null while it is not valid. */
    val droneSn: String? get() = deviceInfo.value?.validFlightSn
    val currentFlightSn: String? get() = droneSn
    /** The unit setting: the panel redraws its readouts when it changes. */
    val displayRefreshLive: LiveData<Boolean> get() = unitMetric
    /** Cruise control on or off, null while the drone state is unknown. */
    val lockLive: LiveData<Boolean?> by lazy { flyState.map { it?.isCruiseControl() }.distinctUntilChanged() }
    /** General notices: the list still to show, one added, one removed. */
    fun pendingTips(): List<DroneNoticeBean> = noticeList
    fun tipNotice(): MutableLiveData<DroneNoticeBean?> = addedNotice
    fun closeTipNotice(): LiveData<DroneNoticeBean> = noticeRemoved
    /** Error notices: the list, one reported, one cleared. */
    fun longTips(): List<DroneNoticeBean?> = errorNoticeList
    @Suppress("UNCHECKED_CAST")
    fun longTipNotice(): LiveData<DroneNoticeBean> = errorNotice as LiveData<DroneNoticeBean>
    fun refreshTipNotice(): LiveData<DroneNoticeBean> = clearedNotice
    /** The status bar's satellites, GPS quality, error badge and speed gear. */
    val gpsCount: LiveData<Int?> get() = satellitesFlow
    val gpsQuality: LiveData<GpsQuality?> get() = gpsQualityFlow
    val badgeCount: LiveData<Int> get() = errorCount
    @Suppress("UNCHECKED_CAST")
    val speedLevel: LiveData<SpeedLevel> get() = flightModeState as LiveData<SpeedLevel>
    fun isInAir(): Boolean = isAirborne()
    /** Flight time the battery has left and the time a return home takes, in seconds. */
    val remainingFlightTime get() = remainSecFlow
    val returnTime: LiveData<Int?> get() = timeFromGoHomeFlow

    // Called by AiControlPresenter (camera3).
    /** The drone runs an AI film (its state reports AI recording). */
    val aiFilmActive: LiveData<Boolean> = flyState.map { it?.isAiRecord == true }
    /** The drone counts down before a film. */
    val aiFilmCountdown = MutableLiveData(false)
    /** Beginner mode limits the range, so the AI films offer the shorter distances only. */
    val limitedRangeMode: LiveData<Boolean> = controlSetting.map { it?.isBeginnerModeOpen == true }
    /** The propeller guards are fitted and their mode is on. */
    val propellerGuardMode = MutableLiveData(false)
    /** Height in metres and the height sensor's reading in decimetres (0: no reading). */
    class HeightInfo(val isValid: Boolean, val height: Float, val sensorHeight: Int)
    val heightInfo: LiveData<HeightInfo> = androidx.lifecycle.MediatorLiveData<HeightInfo>().apply {
        // Both sources share this one recompute, so a new height and a new geo packet each produce
        // a fresh HeightInfo. isValid is false and height is 0 while no vertical distance is
        // known.
        val update = { _: Any? ->
            val height = verticalDistanceFlow.value
            value = HeightInfo(height != null, height ?: 0f, geoDataEvent.value?.tofHeight?.toInt() ?: 0)
        }
        addSource(verticalDistanceFlow, update)
        addSource(geoDataEvent, update)
    }
    fun isGoingHome(): Boolean = isReturning()
    fun isPropellerGuardEnabled(): Boolean = propellerGuardMode.value == true
    /** CineRoll is the weightlessness film. */
    fun canStartCineRoll(): Boolean = canStartWeightlessness()

    // Called by VideoControllerView (camera3).
    /** The height sensor's reading in decimetres (the flight screen shows it near the ground). */
    val flightValue: LiveData<Int> = geoDataEvent.map { it?.tofHeight?.toInt() ?: 0 }
    val unitChanged: LiveData<Boolean> get() = feetMode
    /** [meter] with [scale] decimals, in feet when the imperial unit is set. */
    fun formatFlightValue(meter: Float, scale: Int): String =
        if (feetMode.value == true) "${NumberUtils.round(toFeet(meter), scale)}ft" else "${NumberUtils.round(meter, scale)}m"
    // Called by FlightControlLeftFragment, PitchWarnDialog (flightui2)
    /**
     * What the drone is doing on its own, read from the flight state. It fires with each flight
     * state, since the land button also follows take-off and landing while this stays null.
     */
    val flyStateLive: LiveData<FlyState?> by lazy {
        // Priority runs top to bottom: a forced landing wins over landing, which wins over
        // returning, then cruise, then AI follow. trackingFlag is read but is not a source of this
        // map, so switching tracking alone does not emit until the next drone state.
        flyState.map { s ->
            when {
                s == null || !hasValidDrone() -> null
                s.isForcedLanding() -> FlyState.FORCE_LANDING
                s.isLanding() -> FlyState.LANDING
                s.isReturning() -> FlyState.RETURNING
                s.isCruiseControl() -> FlyState.CRUISE
                trackingFlag.value == true -> FlyState.AI_FOLLOW
                else -> null
            }
        }
    }
    /** Cruise control on or off (a toast follows each change). */
    val cruiseLive: LiveData<Boolean?> get() = lockLive
    /** Why the drone refused to start cruise control. */
    val gnssInaccurate = MutableLiveData<Boolean>()
    val batteryLow = MutableLiveData<Boolean>()
    val notAirborne = MutableLiveData<Boolean>()
    val sticksNotToggled = MutableLiveData<Boolean>()
    /** The flight task stopped because the image transmission was lost. */
    val videoTaskStopped = MutableLiveData<Boolean>()
    /** A return home started: the land and return dialogs close. */
    val returnTrigger = MutableLiveData<Boolean>()
    /** The dive return runs while its countdown counts: it can be cancelled. */
    val swoopReturnVisible: LiveData<Boolean> by lazy { diveReturnSeconds.map { it > 0 }.distinctUntilChanged() }
    /**
     * False while the drone state is unknown. A new value reaches observers only when readiness
     * actually changes.
     */
    val flightReady: LiveData<Boolean> by lazy { flyState.map { it?.isFlightReady() == true }.distinctUntilChanged() }
    val returnConfirmLive get() = exitReturnConfirm
    /**
     * Airborne and not already landing. Returning does not block it.
     */
    fun canLand(): Boolean = isAirborne() && !isLanding()
    fun isBladeProtectionCovered(): Boolean = propellerGuardMode.value == true
    // Called by SettingSecurityFragment (helper settings3): the safety page reads the aircraft's
    // settings packet (applySetting), the drone state and the battery packet under these names.
    val droneStateLive get() = flyState
    val lostActionLive get() = lostAction
    val limitHeightLive get() = maxHeight
    val distanceLimitLive get() = maxDistance
    /**
     * Unlike the LiveData getters, this returns a plain number and falls back to 60 while no limit
     * is set.
     */
    fun distanceLive(): Int = maxDistance.value ?: 60
    fun isDistanceUnlimited() = isMaxDistanceUnlimited()
    fun isMaxHeightLimited() = isAboveMaxHeight()
    fun isSpeedGearAllowed() = canEnableSportMode()
    fun createSettings() = buildSettingCopy()
    val settingsLive get() = controlSetting
    val aircraftInfoLive get() = aircraftInfo
    val aircraftModeLive get() = flightModeData
    val droneModelLive get() = droneModel
    val beginnerModeLive get() = landingLocked
    val speedLevelLive get() = flightModeState
    val imperialLive get() = feetMode
    val unitLive get() = distanceUnitLive
    val altitudeLimitLive get() = maxAltitudeLimit
    val batteryPacketLive get() = batteryPacket
    val batteryPercentLive get() = batteryPercent
    val flightStateLive: LiveData<Boolean> by lazy { flyState.map { it?.isInFlight() == true } }
    val flyingLive get() = isFlight
    val guideLiveFlow get() = guideFlag
    val dynamicHomeLive get() = studioLive
    val rockerModeLive get() = stickModeType
    fun rockerModeLive() = stickModeType // CustomStickModeFragment reads it as a function
    val handModeLive get() = oneHandFlyModeFlow
    val landingProtectionLive get() = landingProtectionFlow
    val stopMidflightLive get() = stopMidflightFlow
    val stopMidFlightOpenLiveFlow get() = stopMidflightFlow
    val singleTakeoffLive get() = oneHandFlow
    val flySafetyTipsLive get() = safetyFlag
    val errorTrackerLive get() = errorTracker
    val stickMappingLiveFlow get() = switchState
    val speedGearEnabledLive = MutableLiveData(true)
    val networkTipShownLive = MutableLiveData(false)
    // SettingAboutFragment: the aircraft's all-params packet (versions, serials, model).
    val flightRevParams get() = flightParamsLive
    fun deviceLive() = droneModel // SettingControlFragment: the connected model decides the smoothing rows

    // Called by KernelActivity, OpenActivationAction, StickModeGuideListener and
    // ActivityResultHandler: the names they use for the members above. The plain LiveData fields
    // below have no writer in the tree yet.
    fun setConnectState(state: ConnectState) = updateConnectState(state)
    val isFlyingLive get() = isFlight
    val isArmedLive = MutableLiveData<Boolean>()
    fun isSecondMode(): Boolean = isAtom3()
    val flyTipsHidden = MutableLiveData<Boolean>()
    fun updateAllParams(info: FlightRevAllParams) = updateDeviceInfo(info)
    fun updateFlightSetting(setting: FlightRevSetting) = applySetting(setting)
    fun getFlySafetyTips() = safetyFlag
    private val featureFlag = MutableLiveData<Boolean>()
    fun setFeatureFlag(enabled: Boolean) { featureFlag.value = enabled }
    private val airspaceList = MutableLiveData<MutableList<Circle>>(mutableListOf())
    fun getAirspaceList() = airspaceList
    private val airspaceDisplayList = MutableLiveData<List<Circle>>()
    fun getAirspaceDisplayList() = airspaceDisplayList
    fun canTakeOff(): Boolean = isIdleState()
    private val lostLinkActionLive = MutableLiveData<Int>()
    fun lostLinkAction(): MutableLiveData<Int> = lostLinkActionLive
    fun pitch(): Float = angleOfPitchFlow.value?.toFloat() ?: 0f
    fun roll(): Float = angleOfRollFlow.value?.toFloat() ?: 0f
    fun batteryInfo() = batteryState
    fun isWaypointExecuting(): MutableLiveData<Boolean> = waypointRunning
    private val featureSwitchLive = MutableLiveData<Boolean>()
    fun featureSwitch(): LiveData<Boolean> = featureSwitchLive
    fun missionData() = waypointProgressLive
    private val waypointAbortedLive = MutableLiveData<Boolean>()
    fun waypointAborted(): LiveData<Boolean> = waypointAbortedLive
    private val touchEnabledLive = MutableLiveData(true)
    fun touchEnabled(): MutableLiveData<Boolean> = touchEnabledLive
    fun isOnGround(): Boolean = !isAirborne()
    private val toastResLive = MutableLiveData<Int>()
    fun toastRes(): LiveData<Int> = toastResLive
    private val pairEventLive = MutableLiveData<Boolean?>()
    fun pairEvent(): LiveData<Boolean?> = pairEventLive
    fun addWarning(errorCode: DroneError) = addErrorNotice(errorCode)
    fun removeWarning(errorCode: DroneError) = removeErrorNotice(errorCode)
    fun speedTipEvent(): LiveData<SpeedLevel?> = flightModeState
    fun speedLevel(): LiveData<SpeedLevel> = speedLevel
    private val exitAiFollowLive = MutableLiveData<Boolean>()
    fun exitAiFollow(): LiveData<Boolean> = exitAiFollowLive
    private val rockerTipLive = MutableLiveData<Boolean>()
    fun rockerTip(): LiveData<Boolean> = rockerTipLive
    fun rockerMode() = stickModeType
    val rockerMode get() = stickModeType
    val remoterRocker get() = rockerData
    /**
     * This cast has no suppression, so it compiles with an unchecked-cast warning. The source only
     * ever holds integers.
     */
    fun rockerType(): LiveData<Int?> = oneHandFlyModeFlow as LiveData<Int?>
    fun syncState(cvm: CameraViewModel) = updateConnectEvent(cvm)
    fun gpsInfo() = aircraftInfo
    private val canCalibrateLive = MutableLiveData(false)
    fun canCalibrate(): MutableLiveData<Boolean> = canCalibrateLive
    private val showCalibrationLive = MutableLiveData(false)
    fun showCalibration(): MutableLiveData<Boolean> = showCalibrationLive
    @Suppress("UNCHECKED_CAST")
    fun isDynamicReturn(): LiveData<Boolean> = studioLive as LiveData<Boolean>
    fun setDynamicReturn(enabled: Boolean) = setStudioMode(enabled)
    private val bladeProtectLive = MutableLiveData<Boolean>()
    fun bladeProtectDetected(): LiveData<Boolean> = bladeProtectLive
    /**
     * postValue applies the change later on the main thread, so a read of value right after this
     * call still sees the old state.
     */
    fun resetBladeProtectTip() = propellerGuardMode.postValue(false)
    /** The landing-method choice's seconds (FlightReturnDialog), apart from the low-battery return's. */
    private val landingMethodSeconds = MutableLiveData(0)
    fun returnCountdown(): LiveData<Int> = landingMethodSeconds
    private val flightEventLive = MutableLiveData<Any?>()
    fun flightEvent(): LiveData<Any?> = flightEventLive
    private val obstacleCountLive = MutableLiveData(0)
    fun obstacleCount(): LiveData<Int> = obstacleCountLive
    private val avoidCountLive = MutableLiveData(0)
    fun avoidCount(): LiveData<Int> = avoidCountLive
    private val highWindLive = MutableLiveData(false)
    fun isHighWind(): LiveData<Boolean> = highWindLive
    private val lowTemperatureLive = MutableLiveData<Boolean?>()
    fun isLowTemperature(): LiveData<Boolean?> = lowTemperatureLive
    private val highTemperatureLive = MutableLiveData<Boolean?>()
    fun isHighTemperature(): LiveData<Boolean?> = highTemperatureLive
    fun batteryWarning() = getBatteryWarningFlag()
    fun signalWarning() = getWeakSignalWarning()
    fun refreshWarnings() = updateHeightWarning()
    fun deviceInfo() = deviceInfo
    private val lowBatteryLive = MutableLiveData(false)
    fun isLowBattery(): LiveData<Boolean> = lowBatteryLive
    private val criticalBatteryLive = MutableLiveData(false)
    fun isCriticalBattery(): LiveData<Boolean> = criticalBatteryLive
    /**
     * The flight state's popup countdowns: the low-battery return (critical on the second return), the
     * forced landing, the landing-method choice and the dive return. Each changes only when its value does,
     * so the popups' observers show and hide them once.
     */
    fun updateReturnCountdowns(state: DroneState) {
        // Sets only when the value differs, so a popup observer fires once per actual change
        // instead of once per drone state.
        fun <T> MutableLiveData<T>.change(v: T) { if (value != v) value = v }
        val lowBattery = state.lowBatteryCountDown()
        countdownSeconds.change(lowBattery)
        // The low-battery countdown feeds two mutually exclusive flags. For example, 10 seconds on
        // the second return sets critical to true and low to false. A countdown of 0 clears both.
        lowBatteryLive.change(lowBattery > 0 && !state.isSecondReturn())
        criticalBatteryLive.change(lowBattery > 0 && state.isSecondReturn())
        landSeconds.change(state.forcedLandingCountDown())
        landingMethodSeconds.change(state.landingCountDown())
        diveReturnSeconds.change(state.descendingReturnCountDown())
    }
    private val motorStallTipLive = MutableLiveData(false)
    fun motorStallTip(): LiveData<Boolean> = motorStallTipLive
    fun onMotorStallTipSkipped() { motorStallTipLive.value = false }
    private val aiShotCountLive = MutableLiveData(0)
    fun aiShotCount(): LiveData<Int> = aiShotCountLive
    fun flightState() = flightState
    fun guideRefresh() = flightTimeRefresh
    private val noFlyZoneLive = MutableLiveData(false)
    fun isNoFlyZone(): LiveData<Boolean> = noFlyZoneLive
    fun warningCode() = errorCount
    /**
     * Re-syncs the published count with the error list. The counter could otherwise lag behind if
     * the list was edited without going through addErrorNotice or clearErrorNotice.
     */
    fun updateWarningCode() { errorCount.value = errorNoticeList.size }
    private val videoBlackLive = MutableLiveData(false)
    fun isVideoBlack(): LiveData<Boolean> = videoBlackLive
    fun onBlackScreenResult(confirmed: Boolean) { videoBlackLive.value = false }
    fun supportFreqBand() = countryFreqBand
    private val homeWarningLive = MutableLiveData<Boolean?>()
    fun isHomeWarning(): LiveData<Boolean?> = homeWarningLive
    /** The saved switch state, which onDestroy stores back with FlightSettings.saveSwitchState. */
    fun settingsData() = switchState
    fun switchState() = switchState
    private val connectionStateLive = MutableLiveData<ConnectState>()
    fun connectionState(): LiveData<ConnectState> = connectionStateLive
    fun getFirmwareInfo() = deviceInfo
    /** Asks the flight controller for all its parameters (sub-command 0x00 in CommandCatalog's label table). */
    fun requestFlightInfo() = AppDispatchers.instance.request(CommandCatalog.SUB_0)
    val modeIndex = MutableLiveData(0)
    // Called by StatusBarFragment: the battery popup's in-flight rows and the propeller guard
    // switch; the prompt shows the guard tip when the mode turns on.
    fun isFlightOnline(): Boolean = isAirborne()
    fun isBladeProtectOn(): Boolean = isPropellerGuardEnabled()
    val bladeProtectPrompt: LiveData<Boolean> get() = propellerGuardMode
    val isBladeProtectMode: LiveData<Boolean> get() = propellerGuardMode
    /** The guard mode was left, and the guard icon is hidden; nothing in the tree fills these yet. */
    val bladeProtectExit = MutableLiveData<Boolean>()
    val bladeProtectHidden = MutableLiveData(false)
    fun isBladeProtectHidden(): Boolean = bladeProtectHidden.value == true
    // Called by MapFragment and FinishIfConfirmedAction (helper map4): home confirmation, marker lock and the map's
    // camera target; plain values nothing fills yet, drone info is the all-params packet.
    val homeConfirmed = MutableLiveData<Boolean>()
    val waypointLocked = MutableLiveData<Boolean>()
    fun getDragLockedLive(): LiveData<Boolean> = waypointLocked
    private val markerRotateLive = MutableLiveData<Boolean>()
    fun markerRotateEnabled(): LiveData<Boolean> = markerRotateLive
    val cameraPosition = MutableLiveData<CommonLatLng?>()
    val remoteLocation = MutableLiveData<CommonLatLng?>()
    val droneInfo get() = deviceInfo
    private val userConfirmedLive = MutableLiveData<Boolean>()
    fun confirmedLiveData(): LiveData<Boolean> = userConfirmedLive
    private val linkStateLive = MutableLiveData<Any>()
    fun getLinkState(): LiveData<Any> = linkStateLive
    // Called by VideoFragment: the height sensor's reading (decimetres), the dive return running,
    // and the camera sync on each position update.
    fun getTofHeight() = flightValue
    fun getSwoopReturn() = swoopReturnVisible
    /** Called on each position update; the tree names nothing that it hands to the camera. */
    fun syncCameraState(camera: CameraViewModel) {}
    // Called by SettingSecurityFragment (helper settings4): the propeller guard switch. No command for
    // it is known in the tree, so setPropellerGuard only records the mode (1 on, 0 off).
    fun isPropellerGuardOpen() = isPropellerGuardEnabled()
    val cameraStateLiveFlow: LiveData<Boolean> get() = propellerGuardMode
    fun setPropellerGuard(mode: Int) {
        // Any value other than 1 switches the mode off. For example, 2 gives false, the same as 0.
        propellerGuardMode.value = mode == 1
    }
    // Called by CustomStickModeFragment (helper settings4): the custom stick mode took effect once the
    // aircraft's settings report it.
    private val customModeSet: LiveData<Boolean> by lazy { stickModeType.map { it == RockerMode.CUSTOM_HANDS } }
    fun setResultLive() = customModeSet
    // Called by RidJapanFragment (helper settings4): the aircraft's parameters (its serial number).
    fun getFlightRevAllParamsLive() = deviceInfo
    // Called by SettingAboutFragment (helper settings4): the image-link module's version info.
    val remoteVersionInfoLive get() = fpvInfoLive
    // Called by SettingControlFragment (helper settings4): auto boot on or off as the aircraft reports
    // it; nothing in the tree reports it yet.
    private val autoBoot = MutableLiveData<Boolean?>()
    fun autoBootLive(): LiveData<Boolean?> = autoBoot
    // Called by SettingCalibrationFragment (helper settings4): the shared pre-check's message, -1 when
    // nothing fails; nothing in the tree sets one yet.
    var preCheckError = -1
    @JvmName("preCheckErrorValue") fun getPreCheckError() = preCheckError
    // Called by SettingImageFragment (helper settings4): the remote controller's signal level, whether
    // a remote controller is linked, and the image link's last frequency scan.
    val rcSignalLevelLive get() = signalLevelFlow
    /**
     * True for any link state other than DISCONNECT, including a drone link and the remote-only
     * link.
     */
    fun isRemoteControllerReady() = connectState != ConnectState.DISCONNECT
    val scanResultLive: LiveData<ScanResult?> get() = scanResult
    // Called by DefineReturnPointFragment, BladeProtectToggleListener (notice4).
    fun isTakeoffPointValid(): Boolean = homePoint.value?.getTakeoffLatLng()?.isValid() == true
    /** Setting the home point asks for a confirmation first (nothing sets it yet). */
    val needsHomeConfirm = MutableLiveData<Boolean>()
    fun getNeedsHomeConfirm(): LiveData<Boolean> = needsHomeConfirm
    /** The tree holds no command for the guard mode: the mode is kept here (1 on, 0 off). */
    fun setPropellerGuardMode(mode: Int) { propellerGuardMode.value = mode == 1 }
    // Called by AiModeClickListener (notice4).
    fun isFlyingNow(): Boolean = isAirborne()

    // Called by FlightDataHandler, to which onReceiveDataFromFlight hands the flight controller's
    // packets: the names it uses for the members above. The LiveData below are filled by it alone;
    // flightUuid and offlineMode have no source in the tree yet, and the record sync is only posted.
    fun updateBatteryState(info: BasePacket) = handleErrorNotice(info)
    /**
     * Runs the situational notice rules for drone-state, GPS and no-fly packets. Other packet
     * types are ignored.
     */
    fun updateTelemetry(info: BasePacket) = handleBatteryNotice(info)
    fun getInFlight() = inFlightFlag
    fun getMotorRunning() = isArmedLive
    fun getFlightCount() = flightNo
    fun getSorties() = flightNo
    fun updateFlightRecord(record: FlightRevRecord) = handleFlightInfoNotice(record)
    /**
     * Clears the drawn flight path: the shared point list and the last track point.
     */
    fun resetFlightRecord() = clearTrackPoints()
    fun getSpeedSetting() = controlSetting
    fun getSpeedMode() = flightModeState
    fun getReturningState() = brakeFlow
    fun getLandingState() = landingFlow
    fun getTracking() = trackingFlag
    fun getSatelliteCount() = satellitesFlow
    fun setLandingProtect(enabled: Boolean) { landingProtectionFlow.value = enabled }
    fun getGpsSignalLevel() = gpsQualityFlow
    fun getWindLevel() = windFlow
    fun getAutoStartOnBattery() = autoBoot
    @JvmName("flightModeValue")
    fun getFlightMode() = flightModeData
    fun refreshGpsState() = refreshGeoState()
    fun getBatteryData() = batteryPacket
    private val currentLevel = MutableLiveData<BatteryLevel?>()
    fun getBatteryLevel() = currentLevel
    @JvmName("geoDataValue")
    fun getGeoData() = geoDataEvent
    var currentFlightUuid: String? = null
    fun getFlightUuid() = currentFlightUuid
    var offlineMode = false
    fun isOfflineMode() = offlineMode
    private val recordSync = ErrorTracker<String>()
    /** Asks for the flight record under [uuid] to be synced; the uploader observes recordSyncEvent(). */
    fun syncFlightRecord(uuid: String) { recordSync.value = uuid }
    fun recordSyncEvent(): LiveData<String> = recordSync
    /** The tree names no work for a flight's end beyond what FlightDataHandler does itself. */
    fun onFlightEnded() {}
    private val motorStarting = MutableLiveData<Boolean>()
    fun getMotorStarting() = motorStarting
    private val readyToFly = MutableLiveData<Boolean>()
    fun getReadyToFly() = readyToFly
    private val flightProgress = MutableLiveData<Int>()
    fun getFlightProgress() = flightProgress
    private val highSpeedMode = MutableLiveData<Boolean>()
    fun getHighSpeedMode() = highSpeedMode
    private val flightEndEvent = ErrorTracker<Any?>()
    fun getFlightEndEvent() = flightEndEvent
    private val speedChangedEvent = ErrorTracker<Any?>()
    fun getSpeedChangedEvent() = speedChangedEvent
    private val fall4g = MutableLiveData<Boolean>()
    fun get4gFall() = fall4g
    private val hasFault = MutableLiveData<Boolean>()
    fun getHasFault() = hasFault
    private val faultCritical = MutableLiveData<Boolean>()
    fun getFaultCritical() = faultCritical
    private val obstacleFront = MutableLiveData<Boolean>()
    fun getObstacleFront() = obstacleFront
    private val obstacleBack = MutableLiveData<Boolean>()
    fun getObstacleBack() = obstacleBack
    private val obstacleLeft = MutableLiveData<Boolean>()
    fun getObstacleLeft() = obstacleLeft
    private val obstacleRight = MutableLiveData<Boolean>()
    fun getObstacleRight() = obstacleRight
    private val cruiseLinkLost = MutableLiveData<Boolean>()
    fun getCruiseLinkLost() = cruiseLinkLost
    private val cruiseLinkExit = MutableLiveData<Boolean>()
    fun getCruiseLinkExit() = cruiseLinkExit
    private val forcedLanding = MutableLiveData<Boolean>()
    fun getForcedLanding() = forcedLanding
    private val aiReturning = MutableLiveData<Boolean>()
    fun getAiReturning() = aiReturning
    private val headingLocked = MutableLiveData<Boolean>()
    fun getHeadingLocked() = headingLocked
    private val compassError = MutableLiveData<Boolean>()
    fun getCompassError() = compassError
    private val hovering = MutableLiveData<Boolean>()
    fun getHovering() = hovering
    private val magneticInterference = MutableLiveData<Boolean>()
    fun getMagneticInterference() = magneticInterference
    private val imuAbnormal = MutableLiveData<Boolean>()
    fun getImuAbnormal() = imuAbnormal
    private val visionPositioning = MutableLiveData<Boolean>()
    fun getVisionPositioning() = visionPositioning
    private val visionAbnormal = MutableLiveData<Boolean>()
    fun getVisionAbnormal() = visionAbnormal
    private val waypointIndex = MutableLiveData<Int>()
    fun getWaypointIndex() = waypointIndex
    private val payloadConnected = MutableLiveData<Boolean>()
    fun getPayloadConnected() = payloadConnected
    private val flightDuration = MutableLiveData<Int>()
    fun getFlightDuration() = flightDuration
    private val altitudeOffset = MutableLiveData<Int?>()
    fun getAltitudeOffset() = altitudeOffset
    private val eventTriggered = MutableLiveData<Boolean>()
    fun getEventTriggered() = eventTriggered
    private val attitudeData = MutableLiveData<FlightRevAttitude?>()
    fun getAttitudeData() = attitudeData
    private val commandResultCode = MutableLiveData<Int>()
    fun getCommandResultCode() = commandResultCode
    private val commandSucceeded = MutableLiveData<Boolean>()
    fun getCommandSucceeded() = commandSucceeded
    private val faultSource = MutableLiveData<Int>()
    fun getFaultSource() = faultSource
    private val flightFaultInfo = MutableLiveData<FlightRevFaultInfo?>()
    fun getFlightFaultInfo() = flightFaultInfo
    private val remoteFaultInfo = MutableLiveData<RemoteFaultInfo?>()
    fun getRemoteFaultInfo() = remoteFaultInfo
    // Called by KernelActivity: the aircraft's info report applied when the flight screen opens, and
    // the device check it runs two seconds after the link comes up (a new query of the aircraft's
    // parameters, then the caller's follow-up).
    private val flightRevInfo = MutableLiveData<FlightRevInfo?>()
    fun getFlightInfo(): MutableLiveData<FlightRevInfo?> = flightRevInfo
    /**
     * then runs immediately after the request is dispatched, not after the drone answers. The
     * reply arrives later through the listener callbacks.
     */
    fun checkDeviceState(then: () -> Unit) {
        requestFlightInfo()
        then()
    }
    // Called by FlightInfoFragment: the drone's activation and care report, the prompt and lock-icon
    // states (nothing in the tree sets them yet), the firmware info that triggers the OTA request, and
    // whether the drone is busy flying (no upgrade screen opens then).
    val sessionFailedLive: LiveData<SessionFailedEvent?> get() = sessionFailed
    val promptDialogLive = MutableLiveData<Boolean>()
    val lockIconLive = MutableLiveData<Boolean?>()
    val firmwareInfoLive get() = getFirmwareInfo()
    fun isBusy(): Boolean = isAirborne()
    // Called by SettingRockerSensFragment: the stick sensitivity of the three speed gears, which the
    // fragment changes and sends back (the tree holds no parser of the drone's answer to the query, so
    // nothing posts it yet), and the current speed gear.
    val rockerSens = MutableLiveData<RockerSensSetting?>()
    fun flightStateLiveData(): MutableLiveData<RockerSensSetting?> = rockerSens
    fun speedLiveData(): LiveData<SpeedLevel> = speedLevel
    // Called by Debug4GLinkFragment: flying, the aircraft's info (its serial) and the FPV link state.
    val switchLive: DistinctLiveData<Boolean?> get() = isFlight
    val flightProfileLive: MutableLiveData<FlightRevAllParams?> get() = deviceInfo
    val flightMode: MutableLiveData<FpvRevConnectState?> get() = fpvDataLive
    // Called by DebugFcFragment: the geomagnetic/TOF packet and the flight state.
    val geoData: MutableLiveData<FlightRevGeoData?> get() = geoDataEvent
    val droneStateData: MutableLiveData<DroneState?> get() = flyState
    // Called by DebugFpvFragment and DebugGlobalParamFragment: the RF gain report.
    @Suppress("UNCHECKED_CAST")
    val rfGainLive: LiveData<RfGainData> get() = rfGainData as LiveData<RfGainData>
    // Called by StateUpdateLambda (the packet router): the LiveData it fills, under its names.
    val validData = MutableLiveData<Boolean>()
    val lostActionData get() = lostAction
    val beginnerModeData get() = landingLocked
    val switchStateData = MutableLiveData<SwitchState>()
    @get:JvmName("flightParamsDataValue") val flightParamsData get() = deviceInfo
    val flightTypeData = MutableLiveData<DeviceModel>()
    val landingProtectionData get() = landingProtectionFlow
    val stopMidflightData get() = stopMidflightFlow
    val oneHandData get() = oneHandFlow
    val oneHandFlyModeData get() = oneHandFlyModeFlow
    val compassCalData get() = compassCalEvent
    val flightStateData get() = flightState
    val homePointData get() = homePoint
    val homeLatLngData get() = homeLatLng
    /** The home point was changed in place and homeLatLngData set: the geo state follows it. */
    fun updateHomePoint() = refreshGeoState()
    val sessionFailedData get() = sessionFailed
    val flightFlagData = MutableLiveData<Boolean>()
    val switchEventData = MutableLiveData<Boolean>()
    val valueData = MutableLiveData<Int>()
    val waypointTaskData = MutableLiveData<FlightRevWaypointTask>()
}
