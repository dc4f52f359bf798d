package unnamed

/**
 * The flight page's settings and session flags. Settings the user chooses (units, prompts,
 * checks, the stored benchmark score) are kept in PreferenceStore; the link's session flags
 * (what still has to be requested from the aircraft, which dialogs show) live while the app runs.
 */
object FlightSettings {
    @JvmField val instance: FlightSettings = this

    private val store get() = PreferenceStore.getInstance()

    private const val KEY_UNIT = "key_unit"
    private const val KEY_KM = "key_is_km"
    private const val KEY_MILE = "key_is_mile"

    // ---- units: metres (m/s), kilometres (km/h), feet (ft/s), miles (mph) ----
    @JvmStatic fun isImperial(): Boolean = store.getBoolean(KEY_UNIT, false)
    @JvmStatic fun isImperialUnits(): Boolean = isImperial()
    @JvmStatic fun setImperial(imperial: Boolean) = store.putBoolean(KEY_UNIT, imperial)
    @JvmStatic fun isKilometer(): Boolean = store.getBoolean(KEY_KM, false)
    @JvmStatic fun setKilometer(km: Boolean) = store.putBoolean(KEY_KM, km)
    @JvmStatic fun isMile(): Boolean = store.getBoolean(KEY_MILE, false)
    @JvmStatic fun setMile(mile: Boolean) = store.putBoolean(KEY_MILE, mile)
    @JvmStatic fun isKmh(): Boolean = !isImperial() && isKilometer()
    @JvmStatic fun isMph(): Boolean = isImperial() && isMile()
    @JvmStatic fun isMphSpeedUnit(): Boolean = isMph()

    /** The unit choice as the settings list orders it: 0 m, 1 km, 2 ft, 3 mile. */
    val unitType: Int
        get() = when {
            isImperial() -> if (isMile()) 3 else 2
            isKilometer() -> 1
            else -> 0
        }

    // ---- prompts and checks the user can turn off ----
    @JvmStatic fun isWeakSignalEnabled(): Boolean = store.getBoolean("key_show_weak_signal", true)
    @JvmStatic fun isBatteryCheckEnabled(): Boolean = store.getBoolean("key_show_battery_check", true)
    @JvmStatic fun setShowBatteryCheck(show: Boolean) = store.putBoolean("key_show_battery_check", show)
    @JvmStatic fun isAutoBootEnabled(): Boolean = !store.getBoolean("key_show_battery_auto_boot", true)
    @JvmStatic fun setShowBatteryAutoBoot(show: Boolean) = store.putBoolean("key_show_battery_auto_boot", show)
    @JvmStatic fun isTakeoffWeightCheckEnabled(): Boolean = store.getBoolean("key_takeoff_weight_shown", true)
    @JvmStatic fun setTakeoffWeightShown(show: Boolean) = store.putBoolean("key_takeoff_weight_shown", show)
    @JvmStatic fun isReturnBeepingEnabled(): Boolean = store.getBoolean("key_returning_call_guide", true)
    @JvmStatic fun setReturnBeepingShown(show: Boolean) = store.putBoolean("key_returning_call_guide", show)
    @JvmStatic fun needsPropellerGuardTip(): Boolean = store.getBoolean("key_propeller_guard_tip", true)
    @JvmStatic fun setNeedsPropellerGuardTip(need: Boolean) = store.putBoolean("key_propeller_guard_tip", need)
    @JvmStatic fun setSafetyNoticeShown(shown: Boolean) = store.putBoolean("key_safety_notice_shown", shown)
    @JvmStatic fun setSingleTakeoffNoLonger(noLonger: Boolean) = store.putBoolean("key_single_takeoff_no_longer", noLonger)
    @JvmStatic fun isDynamicHomeEnabled(): Boolean = store.getBoolean("key_dynamic_home", false)
    @JvmStatic fun isAutoAiEnabled(): Boolean = store.getBoolean("key_auto_ai", false)
    @JvmStatic fun isAutoConnect(): Boolean = store.getBoolean("key_auto_connect", true)
    @JvmStatic fun isWifiFastTransfer(): Boolean = store.getBoolean("key_wifi_fast_transfer", false)
    @JvmStatic fun setWifiFastTransfer(enabled: Boolean) = store.putBoolean("key_wifi_fast_transfer", enabled)
    @JvmStatic fun isWifiDirectEnabled(): Boolean = isWifiFastTransfer()

    // ---- newbie guides ----
    @JvmStatic fun isStickMode(): Boolean = store.getBoolean("key_show_stick_mode_guide", true)
    @JvmStatic fun setShowStickModeGuide(show: Boolean?) = store.putBoolean("key_show_stick_mode_guide", show == true)
    @JvmStatic fun isGuideEnabled(): Boolean = store.getBoolean("key_show_slid_takeoff_guide", true)
    @JvmStatic fun setShowSlidTakeoffGuide(show: Boolean?) = store.putBoolean("key_show_slid_takeoff_guide", show == true)
    @JvmStatic fun setShowStartAiModeGuide(show: Boolean?) = store.putBoolean("key_show_start_ai_mode_guide", show == true)

    // ---- positioning switch and layout ----
    /** Whether phone positioning was switched off by the user. */
    @JvmStatic fun isEnabled(): Boolean = store.getBoolean("key_location_switch", false)
    @JvmStatic fun saveSwitchState(on: Boolean) = store.putBoolean("key_location_switch", on)
    @JvmStatic fun saveCaptureButtonX(x: Int) = store.putInt("key_capture_button_x", x)

    // ---- device benchmark (decoding score, -1 while not measured) ----
    @JvmStatic fun getBenchmarkScore(): Int = store.getInt("key_score", -1)
    @JvmStatic fun setBenchmarkScore(score: Int) = store.putInt("key_score", score)
    @JvmStatic fun getRunningScore(): Int = getBenchmarkScore()

    // ---- Remote ID flight number ----
    @JvmStatic fun getFlightNo(): String = store.getString("key_flight_no", "")
    @JvmStatic fun setFlightNo(flightNo: String) = store.putString("key_flight_no", flightNo)

    // ---- names: model names such as ATOM3 are shown with this prefix replaced by "ATOM " ----
    @JvmStatic fun getDroneNamePrefix(): String = "ATOM"
    @JvmStatic fun getModelName(): String = getDroneNamePrefix()
    @JvmStatic fun deviceIdentifier(): String = getDroneNamePrefix()

    // ---- fixed limits ----
    /** Mismatched AI reports tolerated before the app sends quit. */
    @JvmStatic fun countLimit(): Int = 3
    @JvmStatic fun getAiSyncLimit(): Int = 3

    /** Metres below the set flight height at which the altitude counts as too low. */
    @JvmStatic fun getHeightOffset(): Int = 5

    // ---- session flags of the current link ----
    var isPromptShown = false
    var isFollowExitGuideShown = false
    var isParallelExitGuideShown = false
    var isNoFlyZoneRunning = false

    private var autoConnectPending = false
    @JvmStatic fun isAutoConnectPending() = autoConnectPending
    @JvmStatic fun setAutoConnectPending(pending: Boolean) { autoConnectPending = pending }

    private val flags = HashMap<String, Boolean>()
    private fun flag(name: String, value: Boolean) { synchronized(flags) { flags[name] = value } }
    @JvmStatic fun setA4gCountdownVisible(v: Boolean) = flag("a4gCountdownVisible", v)
    /** Whether the linked drone carries a 4G module (it reports a SIM card type). */
    @JvmStatic fun set4GSupported(v: Boolean) = flag("fourGSupported", v)
    @JvmStatic fun is4GSupported(): Boolean = synchronized(flags) { flags["fourGSupported"] == true }
    @JvmStatic fun setA4gUnableVisible(v: Boolean) = flag("a4gUnableVisible", v)
    @JvmStatic fun setConnectStateChanged(v: Boolean) = flag("connectStateChanged", v)
    @JvmStatic fun setDeviceReset(v: Boolean) = flag("deviceReset", v)
    @JvmStatic fun setInitialized(v: Boolean) = flag("initialized", v)
    @JvmStatic fun setNeedRefreshGimbal(v: Boolean) = flag("needRefreshGimbal", v)
    @JvmStatic fun setNeedRefreshMode(v: Boolean) = flag("needRefreshMode", v)
    @JvmStatic fun setNeedRequestParams(v: Boolean) = flag("needRequestParams", v)
    @JvmStatic fun setNeedRequestSettings(v: Boolean) = flag("needRequestSettings", v)
    @JvmStatic fun setNeedRequestStatus(v: Boolean) = flag("needRequestStatus", v)
    @JvmStatic fun setNeedRequestVersion(v: Boolean) = flag("needRequestVersion", v)
    @JvmStatic fun setNetCallbackReceived(v: Boolean) = flag("netCallbackReceived", v)
    @JvmStatic fun setParamsLoaded(v: Boolean) = flag("paramsLoaded", v)
    @JvmStatic fun setUpgradeMode(v: Boolean) = flag("upgradeMode", v)
    @JvmStatic fun setWeakSignalShowing(v: Boolean) = flag("weakSignalShowing", v)
    @JvmStatic fun setStudioMode(v: Boolean) = flag("studioMode", v)

    /** The flight page closes itself while a firmware upgrade is under way. */
    @JvmStatic fun shouldFinish(): Boolean = synchronized(flags) { flags["upgradeMode"] == true }

    // MyDeviceDetailActivity: the care plan bought for the shown drone and not yet written to it
    // (DeviceInfoViewModel keeps it as the flight record arrives); pushed to the drone on connect.
    @JvmStatic var pendingCareInfo: com.lorrovia.common.model.CareInfo? = null
    @JvmStatic fun currentCareInfo() = pendingCareInfo

    // Called by KernelActivity: the switch state saveSwitchState stored.
    @JvmStatic fun load(): Boolean = isEnabled()
}
