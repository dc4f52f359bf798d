package com.torrelin.atom.activitys

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.fragments.camera.AIFollowParamFragment
import com.torrelin.atom.fragments.camera.CameraModeSettingFragment
import com.torrelin.atom.fragments.camera.CameraParamFragment
import com.torrelin.atom.fragments.debug.DebugMainFragment
import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
import com.torrelin.atom.fragments.waypoint.WaypointFragment
import com.torrelin.atom.fragments.waypoint.WaypointProgressFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R as ResR
import com.drasano.uom2.UomHandler2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivateState
import unnamed.FeatureFlags
import unnamed.CamRevAllParams
import unnamed.CameraViewModel
import unnamed.CommandCatalog
import unnamed.DeviceRevInfo
import unnamed.DroneError
import unnamed.FlightAction
import unnamed.FlightMainBinding
import unnamed.FlightMode
import unnamed.FlightRevAllParams
import unnamed.FlightRevGimbalSetting
import unnamed.FlightRevInfo
import unnamed.FlightViewModel
import unnamed.FragmentHelper
import unnamed.GuideOverlayController
import unnamed.KeyCommandSender
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.PermissionHelper
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.QuickSettingState
import unnamed.RegionCode
import unnamed.ResultListener
import unnamed.ResultMonitor
import unnamed.SecondPageNavigator
import unnamed.SettingsViewModel
import unnamed.ShortcutMenuState
import unnamed.ToastHelper
import unnamed.ViewUtils
import unnamed.WaypointLayoutController

class KernelActivity : BaseActivity<FlightMainBinding>(), ResultListener<Boolean> {

    /**
     * NONE skips lazy synchronization, so these view models must be read only on the main thread.
     */
    private val aiViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[CameraViewModel::class.java]
    }
    private val flightViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FlightViewModel::class.java]
    }
    private val settingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    private var quickMenuFragment: QuickMenuFragment? = null

    private var cameraModeFragment: CameraModeSettingFragment? = null

    private var debugMainFragment: DebugMainFragment? = null

    private var warningDetailsFragment: WarningDetailsFragment? = null

    private var cameraParamFragment: CameraParamFragment? = null

    private var aiFollowParamFragment: AIFollowParamFragment? = null

    private var waypointFragment: WaypointFragment? = null

    private var waypointProgressFragment: WaypointProgressFragment? = null

    private var modeSwitchController: WaypointLayoutController? = null

    private var secondSettingPageControl: SecondPageNavigator? = null

    private var guideControl: GuideOverlayController? = null

    private var backgroundTask: ResultMonitor? = null

    private var debugJob: Job? = null

    private var permissionDialog: CommonPermissionDialog? = null

    fun hideAiFollowParamFragment() {
        val fragment = aiFollowParamFragment
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            FragmentHelper.hideFragment(supportFragmentManager, fragment)
        }
    }

    fun sendPhoneLocation(gps: CommonLatLng) {
        val state = flightViewModel.getDroneState().value
        // The phone position is pushed only to a connected drone that is not in attitude mode.
        if (state != null && state.isConnected() && state.getMode() != FlightMode.MODE_ATTITUDE) {
            // Location is sent only when guide visibility is true. initData sets that flag from
            // the location permission check.
            val hasPermission = mainViewModel.getGuideVisible().value ?: false
            if (hasPermission && gps.isValid()) {
                KeyCommandSender.getInstance().sendLocation(CommandCatalog.PHONE_GPS, gps)
            }
        }
    }

    fun isTouchHandledByCameraParam(x: Float, y: Float): Boolean {
        val fragment = cameraParamFragment
        return fragment != null && fragment.isAdded && fragment.handleOutsideTouch(x, y)
    }

    fun showAiFollowParamFragment() {
        // The first call adds the fragment to flAiModeParam and returns. Later calls only show the
        // existing instance.
        if (aiFollowParamFragment == null) {
            aiFollowParamFragment = AIFollowParamFragment()
            FragmentHelper.addFragment(
                supportFragmentManager,
                R.id.flAiModeParam,
                aiFollowParamFragment!!
            )
            return
        }
        FragmentHelper.showFragment(supportFragmentManager, aiFollowParamFragment!!)
    }

    // Hides the quick settings panel when it is shown and the touch lands outside it.
    fun dismissQuickSettingIfOutside(x: Float, y: Float): Boolean {
        if (mBind.viewCameraQuickSetting.visibility == View.VISIBLE &&
            !ViewUtils.isTouchInView(mBind.viewCameraQuickSetting, x, y)
        ) {
            mainViewModel.getQuickSettingState().value = QuickSettingState.GONE
            return true
        }
        return false
    }

    fun showCommonToast(toast: CommonToast) {
        // A promptId of -1 means there is no string resource. promptContent is used instead, and
        // if both are empty nothing is shown.
        if (toast.promptId != -1) {
            // When param1 is present it is passed to String.format, which fills the format
            // specifier in the prompt.
            if (!TextUtils.isEmpty(toast.param1)) {
                ToastHelper.showText(
                    this,
                    String.format(getString(toast.promptId), toast.param1),
                    toast.duration
                )
                return
            }
            ToastHelper.showToast(this, toast.promptId, toast.duration)
            return
        }
        if (!TextUtils.isEmpty(toast.promptContent)) {
            if (!TextUtils.isEmpty(toast.param1)) {
                ToastHelper.showText(
                    this,
                    String.format(toast.promptContent, toast.param1),
                    toast.duration
                )
                return
            }
            ToastHelper.showText(this, toast.promptContent, toast.duration)
        }
    }

    fun startLinkCheck() {
        // The check runs 2000 ms after the call. The job belongs to lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        debugJob = lifecycleScope.launch {
            delay(2000L)
            if (isLinkReady()) {
                flightControl.checkDeviceState {
                }
            }
        }
    }

    fun showWaypointProgressFragment() {
        // The container is made visible first. The fragment instance is reused and loaded only
        // when it is not yet added.
        mBind.flWayPointProgress.visibility = View.VISIBLE
        if (waypointProgressFragment == null) {
            waypointProgressFragment = WaypointProgressFragment()
        }
        if (!waypointProgressFragment!!.isAdded) {
            FragmentHelper.loadFragment(
                supportFragmentManager,
                R.id.flWayPointProgress,
                waypointProgressFragment!!
            )
        }
    }

    // A touch outside an open panel closes that panel and is consumed.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the menu state does not allow interception, touches go straight to normal dispatch
        // and no panel is closed here.
        if (!ShortcutMenuState.isInterceptEnabled(mainViewModel.getMenuState().value?.first)) {
            return super.dispatchTouchEvent(ev)
        }
        // Until the layout is finished every touch is refused by returning false, so nothing
        // underneath receives it.
        if (isFinishLayout()) {
            // With exactly one view in the dialog container, a touch outside that container is
            // dropped instead of reaching the screen behind it.
            if (mBind.flDialog.childCount == 1 &&
                !ViewUtils.isTouchInView(mBind.flDialog, ev.rawX, ev.rawY)
            ) {
                return false
            }
            // Only ACTION_DOWN closes panels. The checks below run in priority order, and the
            // first panel that closes consumes the touch, so one tap closes at most one panel.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                val quickMenu = quickMenuFragment
                // The quick menu is left open while the menu state is CLOSE_SHORTCUT_MENU.
                if (quickMenu != null && quickMenu.isAdded && quickMenu.isVisible &&
                    !ViewUtils.isTouchInView(mBind.flQuickMenu, ev.rawX, ev.rawY) &&
                    mainViewModel.getMenuState().value?.first != ShortcutMenuState.CLOSE_SHORTCUT_MENU
                ) {
                    FragmentHelper.hideFragmentWithAnim(
                        supportFragmentManager,
                        quickMenu,
                        ResR.anim.traslate_bottom_out
                    )
                    quickMenu.onMenuHidden()
                    return true
                }
                val cameraMode = cameraModeFragment
                if (cameraMode != null && cameraMode.isAdded && cameraMode.isVisible &&
                    !ViewUtils.isTouchInView(mBind.flCameraModeSetting, ev.rawX, ev.rawY)
                ) {
                    aiViewModel.getCameraModeSettingVisible().value = false
                    return true
                }
                val warningDetails = warningDetailsFragment
                // Warning details close only when the fragment itself reports that it can be
                // dismissed.
                if (warningDetails != null && warningDetails.isAdded && warningDetails.isVisible &&
                    warningDetails.canDismiss() &&
                    !ViewUtils.isTouchInView(mBind.flWarningDetails, ev.rawX, ev.rawY)
                ) {
                    warningDetails.dismissDetails()
                    return true
                }
                if (isTouchHandledByCameraParam(ev.rawX, ev.rawY)) {
                    return true
                }
                if (dismissQuickSettingIfOutside(ev.rawX, ev.rawY)) {
                    return true
                }
                if (mBind.viewSideMenu.collapseIfOutside(ev.rawX, ev.rawY)) {
                    return true
                }
                val waypoint = waypointFragment
                // The waypoint panel is tested against its own panel view rather than the fragment
                // container.
                if (waypoint != null && waypoint.isAdded && waypoint.isPanelShowing() &&
                    !ViewUtils.isTouchInView(waypoint.getPanelView(), ev.rawX, ev.rawY)
                ) {
                    waypoint.hidePanel()
                    return true
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_kernel

    override fun initData() {
        secondSettingPageControl =
            SecondPageNavigator(supportFragmentManager, mainViewModel)
        guideControl =
            GuideOverlayController(this, mainViewModel, flightViewModel)
        modeSwitchController = WaypointLayoutController(
            this,
            mBind,
            mainViewModel,
            flightViewModel,
            waypointViewModel
        )
        // 1 shows the connection toast and 2 shows the frequency pairing toast. A missing extra
        // reads as 0, which shows nothing.
        when (intent.getIntExtra(
            "SETTING_PAIR_SUCCESS_TIP", 0
        )) {

            1 -> {
                ToastHelper.showIconToast(
                    this, getString(ResR.string.Connection_succeeded), ResR.mipmap.toast_progress_end
                )
            }

            2 -> {
                ToastHelper.showIconToast(
                    this,
                    getString(ResR.string.Toast_Frequency_pairing_succeeded),
                    ResR.mipmap.toast_progress_end
                )
            }

            else -> {}
        }
        // With no stored page mode this falls back to "VIDEO". Both halves of the pair start with
        // the same mode.
        val pageStr = PreferenceStoreFactory.getInstance()
            .getString("key_flight_page_mode", "VIDEO")!!
        mainViewModel.getFlightMode().value =
            Pair(MapMode.fromValue(pageStr), MapMode.fromValue(pageStr))
        mainViewModel.getMapStyle().value =
            MapStyle.fromValue(PreferenceStoreFactory.getInstance().getInt("key_map_style_type", 0))
        // Each cached value below is applied only when it is non-null and passes isValid(), so
        // stale or partial data does not overwrite view model defaults.
        FlightRevGimbalSetting.getGimbalSetting()?.let { rev ->
            if (rev.isValid()) {
                settingViewModel.updateGimbalSetting(rev)
            }
        }
        CamRevAllParams.getAllParams()?.let { rev ->
            if (rev.isValid()) {
                // The view model receives rev.clone() rather than the cached instance.
                aiViewModel.updateCameraParams(rev.clone())
            }
        }
        FlightRevAllParams.getAllParams()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.updateAllParams(rev)
            }
        }
        FlightRevAllParams.getSetting()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.updateFlightSetting(rev)
            }
        }
        FlightRevInfo.getInfo()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.getFlightInfo().value = rev
            }
        }
        CamRevAllParams.getCameraSetting()?.let { rev ->
            if (rev.isValid()) {
                aiViewModel.getCameraSetting().value = rev
            }
        }
        DeviceRevInfo.getInfo()?.let { rev ->
            if (rev.isValid()) {
                getSettingsPageModel().getDeviceInfo().value = rev
            }
        }
        flightViewModel.getFlySafetyTips().value =
            PreferenceStoreFactory.getInstance().getBoolean("key_fly_safety_tips", true)
        mainViewModel.getGuideVisible()
            .value = PermissionHelper.hasLocationPermission(this)
        FlightRevGimbalSetting.getHomePoint()?.let { rev ->
            if (rev.isValid()) {
                // The home point is forced to enabled before it is handed to the view model.
                rev.setEnabled(true)
                flightViewModel.updateHomePoint(rev)
            }
        }
        if (FeatureFlags.isEnabled()) {
            flightViewModel.setFeatureFlag(true)
        }
        // Unlike the other cached values, the activation state is applied without an isValid()
        // check.
        FlightRevAllParams.getActivateCare()?.let { rev ->
            LogUtil.e("KernelActivity", "FlightRevActivateCare:${rev.getState()}")
            mainViewModel.getFlightEvent()
                .value = ActivateState.fromValue(rev.getState())
        }
        mainViewModel.getLandingLocked().value =
            LoginUtil.isLoggedIn()
        // The same country code sets both the country and the region derived from it.
        MapUtil.getCountryCode()?.let {
            aiViewModel.getCountry()
                .value = it
            aiViewModel.getRegion()
                .value = RegionCode.fromCode(it)
        }
        CamRevAllParams.getRegionSetting()?.let { rev ->
            if (rev.isValid()) {
                aiViewModel.getCameraRegion()
                    .value = RegionCode.fromCode(rev.getCode())
            }
        }
        if (FeatureFlags.getZones().isNotEmpty()) {
            // The zones are appended to the existing list in place, which is then reassigned to
            // notify observers. The display list gets a separate copy from toList(). If the list
            // value is null, nothing is added.
            flightViewModel.getAirspaceList().value?.apply {
                this.addAll(FeatureFlags.getZones())
                flightViewModel.getAirspaceList().value = this
                flightViewModel.getAirspaceDisplayList().value = this.toList()
            }
        }
    }

    override fun initListener() {
        // The upload state listener is registered only when UOM is enabled.
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.Companion.getInstance().setUomUploadStateListener {
                mainViewModel.getUomUploadState()
                    .value = it
            }
        }
        mBind.flightTakeOffView.setOnTakeOffListener {
            if (flightViewModel.canTakeOff()) {
                // A takeoff command is not sent again while a takeoff is already in progress.
                if (!flightControl.isTakingOff()) {
                    KeyCommandSender.getInstance().setValue(
                        CommandCatalog.FLIGHT_CTRL_ACTION, FlightAction.TAKEOFF
                    )
                    aiViewModel.getErrorTip().setValue(DroneError.SWIPE_TO_TAKE_OFF)
                    flightViewModel.showStickModeToast()
                }
            } else {
                ToastHelper.showToast(
                    this, ResR.string.Toast_The_takeoff_conditions_are_not_met
                )
            }
        }
        // The activity is passed both as the context and as the result listener.
        backgroundTask = ResultMonitor(this, this)
        registerSimpleRxBus(LoginBus::class.java) { bus ->
            handleLoginBus(this, bus as LoginBus)
        }
    }

    companion object {
    }

}
