package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.torrelin.atom.bean.Circle
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.bean.Gps
import java.util.Locale

/**
 * App-wide state set up by MyApplication: the application context, a main-thread handler, the
 * phone's and the remote station's last locations, the chosen locale and typeface, and the build's
 * feature switches (this is the phone build of the global release; a controller's own screen and the
 * debug panels are settings: controller.device, debug.mode).
 */
@SuppressLint("StaticFieldLeak")
object FeatureFlags {
    @JvmField val instance: FeatureFlags = this

    private lateinit var application: Context
    @get:JvmName("appContextValue")
    val appContext: Context get() = application
    @get:JvmName("contextValue")
    val context: Context get() = application
    @JvmStatic fun getContext(): Context = application
    @JvmStatic fun getAppContext(): Context = application
    @JvmStatic fun current(): Context = application

    @JvmStatic fun init(context: Context) {
        application = context.applicationContext ?: context
    }

    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** The phone's location, written by the location service. */
    @get:JvmName("locationValue")
    val location: Gps = Gps()
    @JvmStatic fun getLocation(): Gps = location
    val currentLocation: Gps get() = location
    @JvmStatic fun currentLocation(): Gps = location
    @JvmStatic fun getCurrentPoint(): Gps = location
    @JvmStatic fun getLocationInfo(): Gps = location
    @JvmStatic fun getLastLocation(): Gps = location
    @JvmStatic fun currentLatLng(): Gps = location
    val phoneLocation: Gps get() = location

    /** The remote controller's (ground station's) location. */
    val remoteStation: Gps = Gps()
    @JvmStatic fun getRemoteLocation(): Gps = remoteStation
    @JvmStatic fun getDronePosition(): Gps = remoteStation

    /** The home point of the flight shown, and the target the map leads to (null: none). */
    val homeLocation: Gps = Gps()
    var currentTarget: Gps? = null

    /** Airspace circles found for the current area, and the points of the track flown. */
    private val zones = mutableListOf<Circle>()
    private val trackPoints = mutableListOf<CommonLatLng>()
    @JvmStatic fun getZones(): MutableList<Circle> = zones
    @JvmStatic fun getTrackPoints(): MutableList<CommonLatLng> = trackPoints

    private var compassCalibrationNeeded = false
    @JvmStatic fun isCompassCalibrationNeeded() = compassCalibrationNeeded
    @JvmStatic fun setCompassCalibrationNeeded(needed: Boolean) { compassCalibrationNeeded = needed }

    private var geoFenceEnabled = false
    private var airspaceCheck = false
    private var mockLocation = false
    private var radiusMeters = 300_000.0

    @JvmStatic fun setGeoFenceEnabled(enabled: Boolean) { geoFenceEnabled = enabled }
    @JvmStatic fun setAirspaceCheck(enabled: Boolean) { airspaceCheck = enabled }
    @JvmStatic fun setMockLocation(enabled: Boolean) { mockLocation = enabled }
    @JvmStatic fun setRadiusMeters(radius: Double) { radiusMeters = radius }
    val radius: Double get() = radiusMeters
    val currentRadius: Double get() = radiusMeters
    /**
     * The controller variant's switch (MyApplication sets it off in this phone build): on a controller's own screen
     * (controller.device) it is on, and the album offers that screen's storages (its SD card, its screen recordings),
     * whose choice the settings' storage tab makes there (useScreenStorage).
     */
    @JvmStatic fun isAirspaceEnabled(): Boolean = airspaceCheck || isControllerDevice()
    @JvmStatic fun isAirspace(): Boolean = isAirspaceEnabled()
    @JvmStatic fun isNoFlyZoneEnabled(): Boolean = geoFenceEnabled
    @JvmStatic fun isMockLocation(): Boolean = mockLocation
    /** The app runs on a controller's own screen (MainActivity reads it as its screen device; the user centre shows offline maps there). */
    @JvmStatic fun isEnabled(): Boolean = isControllerDevice()

    /** The kind of aircraft the app is linked to; a drone unless set. */
    @get:JvmName("deviceTypeValue")
    var deviceType = DeviceType.DRONE
        private set
    @JvmStatic fun getDeviceType(): DeviceType = deviceType
    @JvmStatic fun setDeviceType(type: DeviceType) { deviceType = type }

    private var locale: Locale? = null
    private var localeTag: String? = null
    @JvmStatic fun setLocale(value: Locale?) { locale = value }
    @JvmStatic fun getLocale(): Locale? = locale
    @JvmStatic fun setLocaleTag(tag: String?) { localeTag = tag }
    @JvmStatic fun getLocaleTag(): String? = localeTag
    @JvmStatic fun setLanguage(tag: String?) {
        localeTag = tag
        locale = tag?.let { Locale.forLanguageTag(it) }
    }

    private var typeface: Typeface? = null
    @JvmStatic fun setTypeface(value: Typeface?) { typeface = value }
    @JvmStatic fun getTypefaceOrNull(): Typeface? = typeface
    @JvmStatic fun getTypeface(): Typeface? = typeface
    @JvmStatic fun applyTypeface(value: Typeface?) { if (value != null) typeface = value }

    @JvmStatic fun phoneType(): String = Build.MODEL

    private var lastClickTime = 0L
    /** True when called again within 500 ms of the last accepted call. */
    @JvmStatic fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 500) return true
        lastClickTime = now
        return false
    }

    // Build and device variant: the phone app of the global release.
    @JvmStatic fun isDevBuild() = false
    @JvmStatic fun isProduction() = true
    /** The debug panels of the flight screen (a two-finger touch on its status bar): a setting (debug.mode). */
    @JvmStatic fun isDebugMode() = System.getProperty("debug.mode").toBoolean()
    @JvmStatic fun isDebugLogEnabled() = false
    @JvmStatic fun isLogEnabled() = true
    @JvmStatic fun isGlobal() = true
    @JvmStatic fun isLiteMode() = false
    val isExtendedBuild = false
    val isScVariant = false
    val isScreenRecordingEnabled = false
    @JvmStatic fun isExtendedMode() = false
    @JvmStatic fun isScDevice() = false
    /** The app runs on the remote controller's own screen (SplashActivity's activation path): a setting (controller.device). */
    @JvmStatic fun isControllerDevice() = System.getProperty("controller.device").toBoolean()
    @JvmStatic fun isRemoteController() = false
    @JvmStatic fun isRemoteControllerDevice() = false
    @JvmStatic fun isNewRemoteController() = false
    @JvmStatic fun isScreenRc() = false
    @JvmStatic fun isPtd1() = false
    @JvmStatic fun isPtd1Device() = false
    @JvmStatic fun isPtd() = false
    /** The controller reached through the socket engine instead of the USB accessory: a setting (link.usb.mode). */
    @JvmStatic fun isUsbMode() = System.getProperty("link.usb.mode").toBoolean()
    @JvmStatic fun isRc2Enabled() = false
    @JvmStatic fun isScFrameEnabled() = false
    @JvmStatic fun isSdCardEnabled() = false
    @JvmStatic fun isFullScreenMode() = false
    @JvmStatic fun isRestricted() = false
    @JvmStatic fun isRestrictedMode() = false
    @JvmStatic fun isLimitedMode() = false
    @JvmStatic fun isDebugBuild() = false
    @JvmStatic fun isTestEnvironment() = false
    @JvmStatic fun isTestAppVersion() = false
    @JvmStatic fun isRemakeDevVersion() = false
    @JvmStatic fun getFlavor() = "GooglePlay"
    @JvmStatic fun isPTD1() = false
    @JvmStatic fun isP5U1() = false
    @JvmStatic fun isType92Device() = false
    @JvmStatic fun isScreenController() = false
    @JvmStatic fun isScreenControlled() = false
    @JvmStatic fun isRcMode() = false
    @JvmStatic fun isAlternateTarget() = false
    /** The settings' storage tab of a controller's own screen (its internal storage and SD card): a setting (controller.device). */
    @JvmStatic fun useScreenStorage() = isControllerDevice()
    @JvmStatic fun shouldSwitchStorage() = false
    @JvmStatic fun isDirectWrite() = false
    @JvmStatic fun getPhoneModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    // Features of this build.
    @JvmStatic fun isFeatureEnabled() = true
    @JvmStatic fun isSupported() = true
    /** The UOM reporting (and the crash monitoring started with it) of the domestic release: a setting (uom.enabled). */
    @JvmStatic fun isUomEnabled() = System.getProperty("uom.enabled").toBoolean()
    @JvmStatic fun isAnimationDisabled() = false
    @JvmStatic fun isAvatarUploadEnabled() = true
    @JvmStatic fun isPitch45Enabled() = true
    @JvmStatic fun isFlacEnabled() = true
    @JvmStatic fun isFfmpegEnabled() = false
    @JvmStatic fun isMediaRetrieverEnabled() = true
    @JvmStatic fun useMediaRetriever() = true
    @JvmStatic fun useSystemPlayer() = false
    @JvmStatic fun isDirectDeleteEnabled() = false
    @JvmStatic fun isEditedAlbumHidden() = false
    @JvmStatic fun shouldRestartScroll() = false
    @JvmStatic fun isWatermarkEnabled() = true
    @JvmStatic fun isEncryptionEnabled() = false
    @JvmStatic fun isNewProtocolEnabled() = false
    @JvmStatic fun usesAlternateCommandSet() = false
    @JvmStatic fun useYuvRender() = false
    @JvmStatic fun isRewriteEnabled() = false
    @JvmStatic fun useLongInterval() = false
    @JvmStatic fun isAlarmEnabled() = true
    /** The settings' UOM tab: the domestic release's UOM (isUomEnabled). */
    @JvmStatic fun isUomSupported() = isUomEnabled()
    @JvmStatic fun isAvailable() = true
    @JvmStatic fun isUnlocked() = true
    @JvmStatic fun isNewCleanupPolicy() = true
    @JvmStatic fun isHardwareDecodeEnabled() = true
    @JvmStatic fun isHardwareLayerPreferred() = true
    @JvmStatic fun isGuideBlocked() = false
    @JvmStatic fun isBorderEditUnsupported() = false
}
