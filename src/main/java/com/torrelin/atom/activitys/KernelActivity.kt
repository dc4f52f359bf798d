/*
 * Runs the main flight screen. It turns view-model LiveData into fragment transactions, dialog
 * shows and hides, and container visibility, and it forwards gestures and link changes back to the
 * drone as commands. The base class's init hooks are used as follows: initData seeds the view
 * models from cached device parameters and preferences, initListener wires the take-off slider and
 * the login bus, initObserver attaches the observers, and initView registers the view models as
 * command listeners and adds the child fragments in timed stages. Link state arrives as a (new,
 * previous) pair and goes through handleConnectionState. A main-looper handler carries the
 * SD-format timeout and guide redraws. onDestroy undoes the listener and forever-observer
 * registrations that initView and initObserver make.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.uom2.UomHandler2
import com.gallavex.flightbackup.BackupActivity
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.torrelin.atom.R
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.fragments.camera.AIFollowParamFragment
import com.torrelin.atom.fragments.camera.CameraModeSettingFragment
import com.torrelin.atom.fragments.camera.CameraParamFragment
import com.torrelin.atom.fragments.debug.DebugMainFragment
import com.torrelin.atom.fragments.kernel.FlightControlLeftFragment
import com.torrelin.atom.fragments.kernel.FlightInfoFragment
import com.torrelin.atom.fragments.kernel.FriendlyTipsFragment
import com.torrelin.atom.fragments.kernel.MapFragment
import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.atom.fragments.kernel.SecurityTipsFragment
import com.torrelin.atom.fragments.kernel.SmallWindowFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.VideoFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
import com.torrelin.atom.fragments.kernel.WarningFragment
import com.torrelin.atom.fragments.waypoint.WaypointFoldFragment
import com.torrelin.atom.fragments.waypoint.WaypointFragment
import com.torrelin.atom.fragments.waypoint.WaypointProgressFragment
import com.torrelin.atom.fragments.waypoint.WaypointTaskListFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.utils.MapUtil
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.send.entity.AlgorithmTips
import com.torrelin.protocol.data.send.entity.CompassCal
import com.torrelin.protocol.data.send.entity.CountryFreqBand
import com.torrelin.resource.R as ResR
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivateStatus
import unnamed.ActivityProvider as ActivityStack
import unnamed.AgoraViewModel
import unnamed.AppDispatchers
import unnamed.AppMode
import unnamed.BackgroundTask
import com.torrelin.protocol.data.send.entity.FlightCompassCalCmd as CalibrationAction
import unnamed.SecondPageType as CalibrationType
import unnamed.CamRevAllParams
import unnamed.CameraCommands
import unnamed.CameraViewModel
import unnamed.CaptureState
import unnamed.VisibilityState as CheckSide
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceHelper
import unnamed.DeviceManager
import unnamed.DeviceHolder
import unnamed.ParamHolder
import unnamed.DeviceRevInfo
import unnamed.DeviceState
import unnamed.DroneError
import unnamed.FeatureFlags
import unnamed.FlightAction
import unnamed.FlightMainBinding
import unnamed.FlightMode
import unnamed.FlightRevAllParams
import unnamed.FlightRevGimbalSetting
import unnamed.FlightRevInfo
import unnamed.FlightSettings
import unnamed.FlightState
import unnamed.FlightViewModel
import unnamed.FlyInfoManager
import unnamed.FormatResult
import unnamed.FragmentTransactions
import unnamed.GestureState
import unnamed.GpsQuality
import unnamed.GimbalErrorType
import unnamed.GimbalViewModel
import unnamed.GuideMode
import unnamed.GuideOverlayController
import unnamed.ToastHelper as IconToastHelper
import unnamed.KernelDialogControl
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.KeyCommands
import unnamed.LocationService2
import unnamed.MapMode
import unnamed.MapStyle
import unnamed.NoFlyZoneViewModel
import unnamed.NoticeViewModel
import unnamed.MainOtaViewModel as OtaViewModel
import unnamed.VisibilityState as PanelState
import unnamed.PermissionHelper
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.VisibilityState as QuickSettingState
import unnamed.RegionCode
import unnamed.RemoterViewModel
import unnamed.ResultListener
import unnamed.ResultMonitor
import unnamed.ScreenUtils
import unnamed.SdCardState
import unnamed.SecondPageNavigator
import unnamed.SettingViewModel
import unnamed.GuideMode as ShortcutMenuState
import unnamed.SimCardType
import unnamed.ToastHelper
import unnamed.ViewUtils
import unnamed.WaypointLayoutController
import unnamed.UomViewModel

/**
 * @Description 主界面
 * Binds view-model LiveData to fragments, dialogs and container visibility on the flight screen.
 */
class KernelActivity : BaseActivity<FlightMainBinding>(), ResultListener<Boolean> {

    // 以Activity为作用域的ViewModel
    private val mainViewModel by viewModels<KernelViewModel>()
    /**
     * Public so fragments and the companion accessor can reach it. It carries drone status,
     * warnings, countdowns and most flight dialogs' triggers.
     */
    val flightViewModel by viewModels<FlightViewModel>()
    /**
     * Holds a GimbalViewModel. Gimbal state, cached gimbal parameters and its own toasts go
     * through this field.
     */
    private val settingViewModel by viewModels<GimbalViewModel>()
    /**
     * Holds a CameraViewModel. It serves the AI follow panels, camera mode settings, SD card
     * state, format results and region codes.
     */
    internal val aiViewModel by viewModels<CameraViewModel>()
    /**
     * Holds an AgoraViewModel. The SIM and eSIM heartbeat, the dialogs built on it, and switch
     * results are read from here.
     */
    val deviceViewModel by viewModels<AgoraViewModel>()
    /**
     * Holds a RemoterViewModel. handleConnectionState resets it on full disconnect and starts its
     * heartbeat when the link comes up.
     */
    private val statusViewModel by viewModels<RemoterViewModel>()
    /**
     * Holds a NoFlyZoneViewModel and is public for outside access. Within this class it is only
     * reached through the noFlyZoneViewModel alias.
     */
    val rcViewModel by viewModels<NoFlyZoneViewModel>()
    /**
     * Holds the OTA view model. It is only referenced through the otaViewModel alias.
     */
    private val cameraViewModel by viewModels<OtaViewModel>()
    /**
     * Holds a NoticeViewModel. It receives connect states and is registered with KeyCommandSender
     * as systemModel().
     */
    private val missionViewModel by viewModels<NoticeViewModel>()
    /**
     * Holds a WaypointViewModel. It provides the waypoint list, mission status, start results and
     * the current task id.
     */
    private val systemViewModel by viewModels<WaypointViewModel>()


    /**
     * Gives Java callers static access to an activity's flight view model without going through
     * the Kotlin property.
     */
    companion object {
        @JvmStatic
        fun getFlightViewModel(activity: KernelActivity): FlightViewModel = activity.flightViewModel
    }

    /**
     * Set to a ResultMonitor in initListener, with this activity as its result listener, and
     * stopped in onDestroy.
     */
    private var backgroundTask: BackgroundTask? = null
    private var cameraSettingJob: Job? = null
    /**
     * Holds the two-second delayed link check started by startLinkCheck. handleConnectionState
     * cancels and clears it when the flight link drops, so the check does not run against a lost
     * drone.
     */
    private var debugJob: Job? = null
    /**
     * The KernelDialogControl is built on first access. Both dialogControl and kernelDialogControl
     * read this one lazy value, so every dialog call shares one instance.
     */
    private val componentLazy = lazy {
        KernelDialogControl(this, mainViewModel, flightViewModel, statusViewModel)
    }
    /**
     * Non-null only while the location permission dialog is shown after a false permission result.
     * A later true result hides it and clears the field.
     */
    private var permissionDialog: CommonPermissionDialog? = null

    //子Fragment
    internal var quickMenuFragment: QuickMenuFragment? = null
    /**
     * Camera mode panel. It is created on first request in the showCameraModeSetting observer and
     * reached there through the cameraModeSettingFragment delegate.
     */
    private var cameraModeFragment: CameraModeSettingFragment? = null
    /**
     * Debug panel. It is created when sensorReady turns true and is removed, but kept, when it
     * turns false.
     */
    private var debugMainFragment: DebugMainFragment? = null
    /**
     * Assigned at the start of the initView coroutine. Guide message 3 skips the redraw while it
     * is still null.
     */
    private var statusBarFragment: StatusBarFragment? = null
    /**
     * Created in initView. dispatchTouchEvent collapses its warning list on a tap outside
     * flWarningDetails.
     */
    private var warningDetailsFragment: WarningDetailsFragment? = null
    /**
     * Null until the last stage of initView. isTouchHandledByCameraParam returns false until then.
     */
    private var cameraParamFragment: CameraParamFragment? = null
    private var securityTipsFragment: SecurityTipsFragment? = null
    /**
     * Created by showAiFollowParamFragment and cleared by detachAiFollowParamFragment. The next
     * show then builds a new instance.
     */
    private var aiFollowParamFragment: AIFollowParamFragment? = null
    /**
     * The waypoint editor. It is created when the waypoint state leaves HIDE, and on HIDE it is
     * removed but the instance is kept.
     */
    private var waypointFragment: WaypointFragment? = null
    /**
     * Shown by showWaypointProgressFragment. It is removed when execution stops or the mission is
     * aborted.
     */
    private var waypointProgressFragment: WaypointProgressFragment? = null
    /**
     * Shown in the progress container while the waypoint state is FOLD.
     */
    private var waypointFoldFragment: WaypointFoldFragment? = null
    /**
     * The task list tied to mapStatus. It is removed and set to null when mapStatus turns false.
     */
    private var waypointTaskListFragment: WaypointTaskListFragment? = null

    /**
     * Created in initData. The flightMode observer calls applyViewMode on it, so it must exist
     * before that LiveData dispatches.
     */
    private lateinit var modeSwitchController: WaypointLayoutController
    /**
     * Built in initData. onBackPressed checks isInitialized before using it, because back can be
     * pressed before that point.
     */
    lateinit var secondSettingPageControl: SecondPageNavigator


    //引导模式
    internal lateinit var guideControl: GuideOverlayController

    // 消息2：格式化超时；消息3：处于引导模式时刷新引导层
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Message 2 marks the SD format as timed out. Message 3 redraws the open-shortcut-menu
        // guide. Both are posted with delays elsewhere in this class and removed again when their
        // reason goes away.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Writing TIMEOUT lets the formatResult observer hide the loading dialog and show
                // the timeout toast. The format-result observer, the drone-status observer and a
                // lost link all remove pending message 2.
                2 -> aiViewModel.formatResult().value = FormatResult.TIMEOUT
                3 -> {
                    val controlState = mainViewModel.guideState.value
                    // The guide state can change during the 500 ms delay. The redraw only happens
                    // when the state is still a guide mode at delivery time.
                    if (GuideMode.isGuideMode(controlState?.first)) {
                        // The old overlay is dismissed first so that only one copy of the guide is
                        // on screen after the redraw.
                        guideControl.dismissOpenShortcutMenuGuide()
                        // The guide is shown again, anchored on the status bar's mode view, only
                        // once the status bar fragment exists.
                        statusBarFragment?.let {
                            guideControl.showOpenShortcutMenuGuide(it.getModeView())
                        }
                    }
                }
            }
        }
    }

    private val settingObserver = Observer<Int> {
        onSettingChanged(it)
    }

    // The phone position is passed on to the drone as it changes.
    private val locationStateObserver = Observer<CommonLatLng> { sendPhoneLocation(it) }

    /**
     * Registered with observeForever in initView, so link state reaches the flight view model even
     * while the activity is stopped. It is removed in onDestroy.
     */
    private val connectionStateObserver = Observer<ConnectState> {
        onControlStateChanged(it)
    }

    // appInfo holds (new state, previous state) of the link.
    private val settingsObserver = Observer<Pair<*, *>> {
        // Also registered with observeForever in initView and removed in onDestroy.
        handleConnectionState(it)
    }

    // Names the parts of this class use for the same view models and controls.
    private val kernelViewModel get() = mainViewModel
    private val remoterViewModel get() = statusViewModel
    private val noFlyZoneViewModel get() = rcViewModel
    private val otaViewModel get() = cameraViewModel
    private val noticeViewModel get() = missionViewModel
    private val waypointViewModel get() = systemViewModel
    /**
     * Public entry point that fragments and helper callbacks use to drive dialogs. It returns the
     * same instance as kernelDialogControl.
     */
    val dialogControl get() = componentLazy.value
    private val kernelDialogControl get() = componentLazy.value
    private fun lazyMainViewModel() = mainViewModel
    private fun lazyFlightViewModel() = flightViewModel
    private fun lazySettingViewModel() = settingViewModel
    private fun lazyAiViewModel() = aiViewModel
    private fun lazyDeviceViewModel() = deviceViewModel
    private fun lazyMissionViewModel() = missionViewModel
    private fun lazySystemViewModel() = systemViewModel
    private fun flightModel() = flightViewModel
    private fun cameraModel() = aiViewModel
    private fun gimbalModel() = settingViewModel
    private fun settingModel() = mainViewModel
    /**
     * A delegated property. Reading or writing it reads or writes cameraModeFragment itself, so
     * the touch handler and the mode-setting observer see the same instance.
     */
    private var cameraModeSettingFragment: CameraModeSettingFragment? by this::cameraModeFragment
    private fun showToast(toast: CommonToast) = showCommonToast(toast)
    private val uomViewModel by viewModels<UomViewModel>()
    private val settingPageViewModel by viewModels<SettingViewModel>()
    private fun getSettingsPageModel() = settingPageViewModel
    internal val guideViewModel get() = mainViewModel
    private val flightControl get() = flightViewModel
    private fun systemModel() = noticeViewModel
    private fun aiModel() = aiViewModel
    /**
     * Asks the main view model whether a link is up. The delayed link check reads this again after
     * its wait.
     */
    private fun isLinkReady() = mainViewModel.isConnect()
    private fun onSettingChanged(count: Int) = updateControlsForCount(count)
    private fun onControlStateChanged(state: ConnectState) = flightViewModel.setConnectState(state)
    private fun onWaypointMissionFinished() = showWaypointProgressFragment()
    private fun showAiTargetPanel() = showAiFollowParamFragment()
    /**
     * Run from the delayed runnable posted in onStart, one second after each start.
     */
    private fun onStartDelayed(activity: KernelActivity) = activity.checkPermission()
    /** flightEvent has no writer in the tree yet. */
    private val flightEventObserver = Observer<Any?> { }
    private fun hideAiFollowPanel() = hideAiFollowParamFragment()
    private fun showAiFollowParamPanel() = showAiFollowParamFragment()
    private fun updateSecurityTipsVisibility() = refreshFlyTipsVisibility()
    private fun updateQuickMenuLayout() = refreshWaypointViews()
    private fun startDelayedCheck() = startLinkCheck()
    /**
     * The bus delivers an untyped event. initListener casts it to LoginBus before it gets here.
     */
    private fun handleLoginBus(activity: KernelActivity, bus: LoginBus) = activity.onLoginChanged(bus)


    /**
     * Login changes from the bus only copy the flag into LiveData. Observers of the login state
     * react from there.
     */
    private fun onLoginChanged(bus: LoginBus) {
        mainViewModel.getLoginState().value = bus.isLogin
    }

    /**
     * Runs one second after each onStart. It leaves it to PermissionHelper to make sure location
     * is turned on.
     */
    private fun checkPermission() {
        PermissionHelper.ensureLocationEnabled(this) {}
    }


    /**
     * The pair's first element is the new ConnectState and the second the previous one. The first
     * element must be a ConnectState, or the cast throws. All three view models get the new state
     * before any UI reaction.
     */
    private fun handleConnectionState(it: Pair<*, *>) {
        with(it.first as ConnectState) {
            lazyFlightViewModel().setConnectState(this)
            noticeViewModel.setConnectState(this)
            lazySettingViewModel().setConnectState(this)
            // Any state other than FLIGHT_CONNECT counts as losing the drone. Flying and armed
            // flags are cleared, follow is disabled, pending timeout and guide messages are
            // dropped, and every dialog is hidden so no in-flight prompt stays up.
            if (it.first != ConnectState.FLIGHT_CONNECT) {
                LogUtil.error("KernelActivity AOAEngine 飞行器未连接 it:${it.first}")
                lazyFlightViewModel().isFlyingLive.value = false
                lazyFlightViewModel().isArmedLive.value = false
                lazyAiViewModel().setFollowEnabled(false)
                handler.removeMessages(2)
                handler.removeMessages(3)
                kernelDialogControl.hideAllDialogs()
                // Settings pages are reset only on a drop from FLIGHT_CONNECT. For example,
                // (DISCONNECT, FLIGHT_CONNECT) resets and hides the main setting view, while
                // (DISCONNECT, DISCONNECT) leaves it alone.
                if (it.second == ConnectState.FLIGHT_CONNECT) {
                    secondSettingPageControl.reset()
                    getMBind().viewMainSetting.reset()
                    getMBind().viewMainSetting.visibility = View.GONE
                }
                // Remoter data is cleared only on a full DISCONNECT, not on the other non-flight
                // states.
                if (it.first == ConnectState.DISCONNECT) {
                    remoterViewModel.resetData()
                }
                // In the DEFINE and DEFINE_FULL map modes the lost link also fires zoomEvent.
                // Other modes do not.
                if ((kernelViewModel.flightMode.value as Pair<*, *>?)?.first as MapMode? == MapMode.DEFINE) {
                    kernelViewModel.zoomEvent.call()
                } else if ((kernelViewModel.flightMode.value as Pair<*, *>?)?.first as MapMode? == MapMode.DEFINE_FULL) {
                    kernelViewModel.zoomEvent.call()
                }
                // Cancels a pending link check so it cannot call checkDeviceState after the drone
                // is gone.
                debugJob?.cancel()
                debugJob = null
            } else {
                // When the flight link comes up, a quit-calibration command goes out first. Then
                // startLinkCheck queries the device state two seconds later.
                LogUtil.error("KernelActivity 发送退出地磁校准")
                AppDispatchers.instance
                    .sendValue(CommandCatalog.compassCalCommand(), CompassCal(CalibrationAction.QUIT_CAL))
                startDelayedCheck()
            }
            // Any state other than DISCONNECT, including partial links, asks for flight info and
            // the image transmission version.
            if (it.first != ConnectState.DISCONNECT) {
                lazyFlightViewModel().requestFlightInfo()
                // 连接上主控后，去获取图传信息
                LogUtil.errorWithTag(
                    "KernelActivity",
                    "大包syncFpvInfo"
                )
                AppDispatchers.instance.request(CameraCommands.INSTANCE.getSyncImageVersion())
            }
            // The heartbeat starts only on the step out of DISCONNECT. For example,
            // (FLIGHT_CONNECT, DISCONNECT) runs the calibration-quit branch above and this block,
            // while (FLIGHT_CONNECT, FLIGHT_CONNECT) runs only the former.
            if (it.first != ConnectState.DISCONNECT && it.second == ConnectState.DISCONNECT) {
                remoterViewModel.setReady(true)
                // 开始心跳包
                remoterViewModel.startHeartbeat()
            }
        }
    }

    /**
     * 摄像头低功耗显隐
     */
    private fun updateControlsForCount(count: Int) {
        // A positive count shows one low-power dialog, chosen by isSecondMode. Zero or a negative
        // count hides both dialogs, so switching between modes never leaves the other one up.
        if (count > 0) {
            if (lazyFlightViewModel().isSecondMode()) {
                kernelDialogControl.showSecondSmartLowPower()
            } else {
                kernelDialogControl.showSmartLowPower()
            }
        } else {
            kernelDialogControl.hideSmartLowPower()
            kernelDialogControl.hideSecondSmartLowPower()
        }
    }

    /**
     * 刷新航点视图
     */
    private fun refreshWaypointViews() {
        // An open waypoint editor takes priority and hides both camera overlays. A left or right
        // check opens quick settings on that side. flCameraParam is then INVISIBLE rather than
        // GONE, so its layout space is kept.
        if (kernelViewModel.waypointStateLive.value == WaypointState.SHOW) {
            getMBind().viewCameraQuickSetting.visibility = View.GONE
            getMBind().flCameraParam.visibility = View.GONE
        } else if (kernelViewModel.visibilityState.value == CheckSide.LEFT_CHECK || kernelViewModel.visibilityState.value == CheckSide.RIGHT_CHECK) {
            getMBind().viewCameraQuickSetting.checkSide(kernelViewModel.visibilityState.value == CheckSide.LEFT_CHECK)
            getMBind().viewCameraQuickSetting.visibility = View.VISIBLE
            getMBind().flCameraParam.visibility = View.INVISIBLE
        } else {
            getMBind().viewCameraQuickSetting.visibility = View.GONE
            getMBind().flCameraParam.visibility =
                if (getMBind().videoControllerView.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * 刷新飞行警告视图
     */
    private fun refreshFlyTipsVisibility() {
        // The fly tips show only while the video controller is visible and all four conditions
        // hold. Tips are not hidden (a null value counts as not hidden), the waypoint state is
        // HIDE, the current task id is 0 and the home-set flag is not true.
        if (getMBind().videoControllerView.visibility == View.VISIBLE) {
            getMBind().flFlyTips.visibility = if (lazyFlightViewModel().flyTipsHidden.value != true &&
                kernelViewModel.waypointStateLive.value == WaypointState.HIDE &&
                waypointViewModel.currentTaskId() == 0L &&
                kernelViewModel.homeSetState.value != true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            getMBind().flFlyTips.visibility = View.GONE
        }
    }

    /**
     * Called by the ResultMonitor created in initListener with the location permission outcome.
     */
    override fun onResult(result: Boolean) = updateLocationPermission(result)

    /**
     * guideVisible doubles as the location-permission flag that sendPhoneLocation checks. false
     * opens the permission dialog and keeps its reference. true hides any open one and clears the
     * field.
     */
    private fun updateLocationPermission(it: Boolean) {
        kernelViewModel.guideVisible.setValue(it)
        permissionDialog = if (!it) {
            PermissionHelper.showLocationPermissionDialog(this, LocationPermissionCallback())
        } else {
            permissionDialog?.hideDialog()
            null
        }
    }

    /**
     * 移除AI跟随参数界面
     */
    private fun detachAiFollowParamFragment() {
        // The instance is removed and the field cleared, so the next showAiFollowParamFragment
        // adds a fresh fragment instead of showing a removed one.
        aiFollowParamFragment?.run {
            FragmentTransactions.remove(supportFragmentManager, this)
        }
        aiFollowParamFragment = null
    }

    override fun initViewBinding(view: View): FlightMainBinding = FlightMainBinding.bind(view)

    /**
     * videoState must be ACTIVATE. When the device profile is missing or not a standard country,
     * FlyInfoManager must also be ready and the profile must not be UOM-registered. A
     * standard-country profile passes on activation alone.
     */
    private fun isFlightAllowed(): Boolean {
        if (kernelViewModel.videoState.value != ActivateStatus.ACTIVATE) {
            return false
        }
        val i = DeviceState.getProfile()
        if (i == null || !i.isStandardCountry()) {
            if (!FlyInfoManager.isReady()) {
                return false
            }
            if (DeviceState.getProfile()?.isUomRegistered() == true) {
                return false
            }
        }
        return true
    }

    /**
     * Hides only when the fragment is added and visible, so repeated calls, or calls before the
     * first show, do nothing.
     */
    fun hideAiFollowParamFragment() {
        val fragment = aiFollowParamFragment
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            FragmentTransactions.hide(supportFragmentManager, fragment)
        }
    }

    /**
     * The phone position reaches the drone only when the drone is connected, not in attitude mode,
     * location permission has been reported granted (null counts as not granted) and the fix is
     * valid.
     */
    fun sendPhoneLocation(gps: CommonLatLng) {
        val state = flightViewModel.getDroneState().value
        if (state != null && state.isDroneConnected() && state.flightMode != FlightMode.MODE_ATTITUDE) {
            val hasPermission = mainViewModel.guideVisible.value ?: false
            if (hasPermission && gps.isValid()) {
                KeyCommandSender.getInstance().sendValue(CommandCatalog.PHONE_GPS, gps)
            }
        }
    }

    /**
     * Lets the fragment decide whether a tap outside it should be consumed. Before initView adds
     * the fragment, the answer is false.
     */
    fun isTouchHandledByCameraParam(x: Float, y: Float): Boolean {
        val fragment = cameraParamFragment
        return fragment != null && fragment.isAdded && fragment.handleOutsideTouch(x, y)
    }

    /**
     * The first call creates the fragment and adds it into flAiModeParam. Later calls show the
     * same instance until detachAiFollowParamFragment clears it.
     */
    fun showAiFollowParamFragment() {
        if (aiFollowParamFragment == null) {
            aiFollowParamFragment = AIFollowParamFragment()
            FragmentTransactions.add(
                supportFragmentManager,
                R.id.flAiModeParam,
                aiFollowParamFragment!!
            )
            return
        }
        FragmentTransactions.show(supportFragmentManager, aiFollowParamFragment!!)
    }

    // Hides the quick settings panel when it is shown and the touch lands outside it.
    fun dismissQuickSettingIfOutside(x: Float, y: Float): Boolean {
        // Used by dispatchTouchEvent with raw screen coordinates. Setting the state to GONE lets
        // the state's observers close the panel, and returning true consumes the tap.
        if (mBind.viewCameraQuickSetting.visibility == View.VISIBLE &&
            !ViewUtils.isTouchInView(mBind.viewCameraQuickSetting, x, y)
        ) {
            mainViewModel.visibilityState.value = QuickSettingState.GONE
            return true
        }
        return false
    }

    /**
     * A promptId of -1 means no string resource. A resource id is formatted with param1 when
     * param1 is non-empty, otherwise shown as is. With id -1, promptContent is used the same way.
     * Example: id -1, content "%s left", param1 "5" gives "5 left". An id of -1 with empty content
     * shows nothing.
     */
    fun showCommonToast(toast: CommonToast) {
        if (toast.promptId != -1) {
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

    /**
     * The job runs in lifecycleScope, so it ends with the activity. After 2000 ms it checks the
     * link again and only then asks the flight view model to check the device state.
     */
    fun startLinkCheck() {
        debugJob = lifecycleScope.launch {
            delay(2000L)
            if (isLinkReady()) {
                flightControl.checkDeviceState {
                }
            }
        }
    }

    /**
     * The container is made visible first. The fragment is created once and shown only when it is
     * not yet added, so repeated mission events do not add it twice.
     */
    fun showWaypointProgressFragment() {
        mBind.flWayPointProgress.visibility = View.VISIBLE
        if (waypointProgressFragment == null) {
            waypointProgressFragment = WaypointProgressFragment()
        }
        if (!waypointProgressFragment!!.isAdded) {
            FragmentTransactions.show(
                supportFragmentManager,
                R.id.flWayPointProgress,
                waypointProgressFragment!!
            )
        }
    }

    // A touch outside an open panel closes that panel and is consumed.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the guide state does not enable interception, every touch takes the normal
        // dispatch path.
        if (!ShortcutMenuState.isInterceptEnabled(mainViewModel.guideState.value?.first)) {
            return super.dispatchTouchEvent(ev)
        }
        // Before the layout is finished, all touches are dropped by returning false without
        // dispatching.
        if (isFinishLayout()) {
            // When flDialog holds exactly one child and the touch lands outside it, the event is
            // dropped, so nothing behind a single open dialog gets it.
            if (mBind.flDialog.childCount == 1 &&
                !ViewUtils.isTouchInView(mBind.flDialog, ev.rawX, ev.rawY)
            ) {
                return false
            }
            // Only ACTION_DOWN is checked. The panels are tried in order and the first one closed
            // consumes the tap, so one tap closes at most one panel.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                val quickMenu = quickMenuFragment
                // The quick menu stays open during the CLOSE_SHORTCUT_MENU guide step, where the
                // guide itself walks the user through closing it.
                if (quickMenu != null && quickMenu.isAdded && quickMenu.isVisible &&
                    !ViewUtils.isTouchInView(mBind.flQuickMenu, ev.rawX, ev.rawY) &&
                    mainViewModel.guideState.value?.first != ShortcutMenuState.CLOSE_SHORTCUT_MENU
                ) {
                    FragmentTransactions.hide(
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
                    // Closed through the LiveData flag rather than directly, so the
                    // showCameraModeSetting observer performs the hide.
                    aiViewModel.getCameraModeSettingVisible().value = false
                    return true
                }
                // The warning panel only counts as open when its list is expanded. A collapsed
                // panel lets the tap pass through.
                val warningDetails = warningDetailsFragment
                if (warningDetails != null && warningDetails.isAdded && warningDetails.isVisible &&
                    warningDetails.isRecyclerVisible() &&
                    !ViewUtils.isTouchInView(mBind.flWarningDetails, ev.rawX, ev.rawY)
                ) {
                    warningDetails.collapseWarnings()
                    return true
                }
                if (isTouchHandledByCameraParam(ev.rawX, ev.rawY)) {
                    return true
                }
                if (dismissQuickSettingIfOutside(ev.rawX, ev.rawY)) {
                    return true
                }
                // The side menu decides itself whether the tap is outside it and collapses in that
                // case.
                if (mBind.viewSideMenu.collapseIfOutside(ev.rawX, ev.rawY)) {
                    return true
                }
                val waypoint = waypointFragment
                // The waypoint fragment's popup window is tested against its own root view,
                // because it is not inside a layout container of this activity.
                if (waypoint != null && waypoint.isAdded && waypoint.isWindowShowing() &&
                    !ViewUtils.isTouchInView(waypoint.getWindowRootView(), ev.rawX, ev.rawY)
                ) {
                    waypoint.dismissWindow()
                    return true
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_kernel

    /**
     * The three controllers are built first, because observers and the back handler rely on them.
     * After that, cached device data is copied into the view models.
     */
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
        // The pairing screens pass 1 for a connection success and 2 for a frequency pairing
        // success. Any other value, including the default 0, shows no toast.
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
        // The stored page mode defaults to "VIDEO", and both elements of the flightMode pair are
        // set to that stored mode.
        val pageStr = PreferenceStoreFactory.getInstance()
            .getString("key_flight_page_mode", "VIDEO")!!
        mainViewModel.flightMode.value =
            Pair(MapMode.fromValue(pageStr), MapMode.fromValue(pageStr))
        // The map style is stored as an int, with 0 as the default when none is saved.
        mainViewModel.pitchValue.value =
            MapStyle.fromValue(PreferenceStoreFactory.getInstance().getInt("key_map_style_type", 0))
        // Each cached parameter block is copied only when isValid() holds, so a half-filled cache
        // never overwrites view-model defaults. Camera parameters are cloned before they are
        // handed over.
        ParamHolder.getGimbalParams()?.let { rev ->
            if (rev.isValid()) {
                settingViewModel.updateGimbalSetting(rev)
            }
        }
        DeviceManager.getCameraParams()?.let { rev ->
            if (rev.isValid()) {
                aiViewModel.updateCameraParams(rev.clone())
            }
        }
        DeviceHolder.getFlightParams()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.updateAllParams(rev)
            }
        }
        DeviceHolder.getFlightSetting()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.updateFlightSetting(rev)
            }
        }
        FlightRevInfo.getInfo()?.let { rev ->
            if (rev.isValid()) {
                flightViewModel.getFlightInfo().value = rev
            }
        }
        DeviceManager.getCameraSetting()?.let { rev ->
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
        // The location permission state is seeded here. onResult updates it later from the
        // ResultMonitor.
        mainViewModel.guideVisible
            .value = PermissionHelper.isLocationGranted(this)
        ParamHolder.getHomePoint()?.let { rev ->
            if (rev.isValid()) {
                // The cached home point is marked as set for this flight before it reaches the
                // view model.
                rev.setInitThisFly(true)
                flightViewModel.updateHomePoint(rev)
            }
        }
        if (FeatureFlags.isEnabled()) {
            flightViewModel.setFeatureFlag(true)
        }
        // The activation state is applied without an isValid check. isFlightAllowed reads the
        // videoState it sets.
        DeviceHolder.getActivationInfo()?.let { rev ->
            LogUtil.e("KernelActivity", "FlightRevActivateCare:${rev.getState()}")
            mainViewModel.videoState.value = ActivateStatus.fromCode(rev.getState())
        }
        mainViewModel.getLoginState().value =
            LoginUtil.isLoggedIn()
        // The country code sets both the raw country and its RegionCode. The region decides which
        // Remote ID toast the drone-status observer shows.
        MapUtil.getCountryCode()?.let {
            aiViewModel.getCountry()
                .value = it
            aiViewModel.getRegion()
                .value = RegionCode.fromCode(it)
        }
        DeviceManager.getRegionSetting()?.let { rev ->
            if (rev.isValid()) {
                aiViewModel.getCameraRegion()
                    .value = RegionCode.fromCode(rev.getCode())
            }
        }
        // Configured zones are appended to the existing airspace list only when its value is
        // non-null. The same list is written back to notify observers, and the display list gets a
        // copy.
        if (FeatureFlags.getZones().isNotEmpty()) {
            flightViewModel.getAirspaceList().value?.apply {
                this.addAll(FeatureFlags.getZones())
                flightViewModel.getAirspaceList().value = this
                flightViewModel.getAirspaceDisplayList().value = this.toList()
            }
        }
    }

    override fun initListener() {
        // The UOM upload listener is set only when the feature is on. onDestroy clears it under
        // the same check.
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.getInstance().uomUploadStateListener = {
                mainViewModel.uomUploadState().value = it
            }
        }
        // A finished slide sends TAKEOFF only when take-off is allowed and not already running, so
        // repeated slides during take-off send nothing. A refused slide shows the
        // conditions-not-met toast.
        mBind.viewTakeOff.onTakeOffListener = {
            if (flightViewModel.canTakeOff()) {
                if (!flightControl.isTakingOff()) {
                    KeyCommandSender.getInstance().setValue(
                        CommandCatalog.FLIGHT_ACTION, FlightAction.TAKEOFF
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
        // ResultMonitor gets this activity both as context and as the ResultListener whose
        // onResult handles the permission outcome.
        backgroundTask = ResultMonitor(this, this)
        registerSimpleRxBus(LoginBus::class.java) { bus ->
            handleLoginBus(this, bus as LoginBus)
        }
    }


    /**
     * Runs runGpsLoop on the io dispatcher while dynamic return is on. The isDynamicReturn
     * observer cancels it when it turns off.
     */
    var dynamicReturnJob: Job? = null

    override fun initObserver() {
        // A null or non-zero lost-link action opens the lost dialog, but only while the drone is
        // in the air. Its second argument is 1 with a low battery and 0 otherwise. Example: action
        // 2 with a low battery in flight gives showDroneLostDialog(2, 1, pitch, roll). A value of
        // 0 dismisses the dialog.
        flightViewModel.lostLinkAction().observe(this) {
            LogUtil.infoWithTag("KernelActivity", "失联行为状态更新:$it")
            if (it == null || it != 0) {
                val droneState = flightViewModel.droneStatus().value
                if (droneState != null && droneState.isInAir()) {
                    val pitch = flightViewModel.pitch()
                    val roll = flightViewModel.roll()
                    val battery = flightViewModel.batteryInfo().value
                    if (battery != null && battery.isBatteryLow()) {
                        dialogControl.showDroneLostDialog(it, 1, pitch, roll)
                    } else {
                        dialogControl.showDroneLostDialog(it, 0, pitch, roll)
                    }
                }
            } else {
                dialogControl.dismissDroneLostDialog()
            }
        }
        // observeForever keeps phone positions flowing while the activity is stopped. onDestroy
        // removes this observer.
        mainViewModel.locationState().observeForever(locationStateObserver)
        mainViewModel.flightMode.observe(this) {
            modeSwitchController.applyViewMode()
        }
        // Clean mode hides the overlay containers. Restoring them reapplies each container's own
        // rule: fly tips through the tips check, the console only when imuState is true, and
        // camera parameters only in the VIDEO, MAP and DEFINE modes.
        mainViewModel.isCleanMode().observe(this) {
            if (it) {
                mBind.flStatusBar.visibility = View.GONE
                mBind.flFlightControlLeft.visibility = View.GONE
                mBind.flRightMenu.visibility = View.GONE
                mBind.flCameraModeSetting.visibility = View.GONE
                mBind.flMap.visibility = View.GONE
                mBind.flFlyTips.visibility = View.GONE
                mBind.flAiMode.visibility = View.GONE
                mBind.flCameraParam.visibility = View.GONE
                mBind.flSmallWindowConsole.visibility = View.GONE
            } else {
                mBind.flStatusBar.visibility = View.VISIBLE
                mBind.flFlightControlLeft.visibility = View.VISIBLE
                mBind.flRightMenu.visibility = View.VISIBLE
                mBind.flCameraModeSetting.visibility = View.VISIBLE
                mBind.flMap.visibility = View.VISIBLE
                updateSecurityTipsVisibility()
                mBind.flAiMode.visibility = View.VISIBLE
                if (mainViewModel.imuState.value == true) {
                    mBind.flSmallWindowConsole.visibility = View.VISIBLE
                }
                when (mainViewModel.currentMode) {
                    MapMode.VIDEO, MapMode.MAP, MapMode.DEFINE -> {
                        mBind.flCameraParam.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        }
        // Leaving immersive mode restores the waypoint containers from the waypoint state. SHOW
        // shows the editor, FOLD shows the progress strip, and any other state shows progress only
        // while a mission is executing.
        mainViewModel.isImmersiveMode().observe(this) {
            if (it) {
                mBind.flStatusBar.visibility = View.GONE
                mBind.flFriendlyTips.visibility = View.GONE
                mBind.flWarningDetails.visibility = View.GONE
                mBind.flFlightControlLeft.visibility = View.GONE
                mBind.flRightMenu.visibility = View.GONE
                mBind.flCameraModeSetting.visibility = View.GONE
                mBind.flSmallWindow.visibility = View.GONE
                mBind.flSmallWindowConsole.visibility = View.GONE
                mBind.flWayPoint.visibility = View.GONE
                mBind.flWayPointProgress.visibility = View.GONE
            } else {
                mBind.flStatusBar.visibility = View.VISIBLE
                mBind.flFriendlyTips.visibility = View.VISIBLE
                mBind.flWarningDetails.visibility = View.VISIBLE
                mBind.flFlightControlLeft.visibility = View.VISIBLE
                mBind.flRightMenu.visibility = View.VISIBLE
                mBind.flCameraModeSetting.visibility = View.VISIBLE
                // The small window comes back only in VIDEO and MAP mode. Other modes leave it
                // hidden.
                when (mainViewModel.currentMode) {
                    MapMode.VIDEO, MapMode.MAP -> {
                        mBind.flSmallWindow.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
                if (mainViewModel.imuState.value == true) {
                    mBind.flSmallWindowConsole.visibility = View.VISIBLE
                }
                when (mainViewModel.waypointStateLive.value) {
                    WaypointState.SHOW -> {
                        mBind.flWayPoint.visibility = View.VISIBLE
                        mBind.flWayPointProgress.visibility = View.GONE
                    }
                    WaypointState.FOLD -> {
                        mBind.flWayPoint.visibility = View.GONE
                        mBind.flWayPointProgress.visibility = View.VISIBLE
                    }
                    else -> {
                        mBind.flWayPoint.visibility = View.GONE
                        if (flightViewModel.isWaypointExecuting().value == true) {
                            mBind.flWayPointProgress.visibility = View.VISIBLE
                        } else {
                            mBind.flWayPointProgress.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // The quick menu is created once and slides in from the bottom. refreshMenu runs after the
        // show request so its contents match the current state.
        mainViewModel.exitEvent.observe(this) {
            if (quickMenuFragment == null) {
                quickMenuFragment = QuickMenuFragment()
            }
            quickMenuFragment?.let {
                FragmentTransactions.show(
                    supportFragmentManager,
                    R.id.fl_quick_menu,
                    it,
                    ResR.anim.traslate_bottom_in
                )
                it.refreshMenu()
            }

        }
        mainViewModel.quickMenuState().observe(this) {
            updateQuickMenuLayout()
        }
        // Closing the AI panel also closes the quick menu. Any change, while a link is up, folds
        // an open waypoint editor.
        aiViewModel.aiPanelVisible().observe(this) {
            if (it == false) {
                mainViewModel.quickMenuState().value = PanelState.GONE
            }
            if (mainViewModel.isConnect() && mainViewModel.waypointStateLive.value == WaypointState.SHOW) {
                mainViewModel.setWaypointState(WaypointState.FOLD)
            }
        }

        // The fragment is added into fl_camera_mode_setting the first time and only shown
        // afterwards. Hiding checks isAdded and isVisible so a hide before the first add does
        // nothing.
        aiViewModel.showCameraModeSetting().observe(this) {
            if (it) {
                if (cameraModeSettingFragment == null) {
                    cameraModeSettingFragment = CameraModeSettingFragment()
                }
                cameraModeSettingFragment?.let {
                    if (it.isAdded) {
                        FragmentTransactions.show(supportFragmentManager, it)
                    } else {
                        FragmentTransactions.add(supportFragmentManager, R.id.fl_camera_mode_setting, it)
                    }
                }
            } else {
                cameraModeSettingFragment?.let {
                    if (it.isAdded && it.isVisible) {
                        FragmentTransactions.hide(supportFragmentManager, it)
                    }
                }
            }

        }

        //调试
        mainViewModel.sensorReady.observe(this) {
            // True shows the debug fragment, creating it once. Any other value removes it when
            // added, but keeps the instance for the next show.
            if (it == true) {
                if (debugMainFragment == null) {
                    debugMainFragment = DebugMainFragment()
                }
                FragmentTransactions.show(supportFragmentManager, R.id.fl_debug, debugMainFragment!!)
            } else if (debugMainFragment != null && debugMainFragment!!.isAdded) {
                FragmentTransactions.remove(supportFragmentManager, debugMainFragment!!)
            }

        }

        // Switching on sends value 85 only when no waypoint mission is executing, the waypoint
        // list is empty and the editor is hidden. Switching off sends 170 only when some waypoint
        // activity exists. Otherwise nothing is sent.
        flightViewModel.featureSwitch().observe(this) {
            if (it) {
                if (flightViewModel.isWaypointExecuting().value != true
                    && waypointViewModel.waypointList().isEmpty()
                    && mainViewModel.waypointStateLive.value == WaypointState.HIDE
                ) {
                    KeyCommandSender.getInstance().sendValue(CommandCatalog.switchCommand(), 85)
                }
            } else if (mainViewModel.waypointStateLive.value != WaypointState.HIDE
                || flightViewModel.isWaypointExecuting().value == true
                || waypointViewModel.waypointList().isNotEmpty()
            ) {
                KeyCommandSender.getInstance().sendValue(CommandCatalog.switchCommand(), 170)
            }
        }

        // HIDE removes the editor and the fold fragment but keeps their instances. Any other state
        // shows the editor. FOLD then swaps the editor container for the progress container
        // holding the fold fragment. The tips and quick-settings layout are refreshed for every
        // state.
        mainViewModel.waypointStateLive.observe(this) {
            updateSecurityTipsVisibility()
            if (it == WaypointState.HIDE) {
                waypointFragment?.let { fragment ->
                    FragmentTransactions.remove(supportFragmentManager, fragment)
                }
                waypointFoldFragment?.let { fragment ->
                    FragmentTransactions.remove(supportFragmentManager, fragment)
                }
            } else {
                if (waypointFragment == null) {
                    waypointFragment = WaypointFragment()
                }
                FragmentTransactions.show(supportFragmentManager, R.id.flWayPoint, waypointFragment!!)
                if (it == WaypointState.FOLD) {
                    mBind.flWayPoint.visibility = View.GONE
                    mBind.flWayPointProgress.visibility = View.VISIBLE
                    if (waypointFoldFragment == null) {
                        waypointFoldFragment = WaypointFoldFragment()
                    }
                    FragmentTransactions.show(
                        supportFragmentManager,
                        R.id.flWayPointProgress,
                        waypointFoldFragment!!
                    )
                } else {
                    mBind.flWayPoint.visibility = View.VISIBLE
                    mBind.flWayPointProgress.visibility = View.GONE
                }
            }
            updateQuickMenuLayout()
        }

        // Status 0 ends the mission view: the editor is hidden, the mission data is cleared and
        // the progress fragment is shown.
        waypointViewModel.missionStatus().observe(this) {
            if (it == 0) {
                mainViewModel.setWaypointState(WaypointState.HIDE)
                flightViewModel.missionData().value = null
                onWaypointMissionFinished()
            }
        }
        // A positive value n updates progress at index n - 1. Zero or less marks the run complete.
        // Example: 3 updates index 2.
        aiViewModel.waypointProgress().observe(this) {
            if (it > 0) {
                waypointViewModel.updateProgress(it - 1, false)
            } else {
                waypointViewModel.completeProgress(true)
            }
        }

        // A start result of 1 resets the start flag, reopens the editor and shows the start-failed
        // toast.
        waypointViewModel.startResult().observe(this) {
            if (it == 1) {
                waypointViewModel.resetStart()
                mainViewModel.setWaypointState(WaypointState.SHOW)
                ToastHelper.showRes(
                    this@KernelActivity,
                    ResR.string.Toast_Waypoint_Failed_to_start_Please_try_again,
                )
            }
        }
        flightViewModel.isWaypointExecuting().observe(this) {
            updateSecurityTipsVisibility()
            // missionStatus is set to -1 first, which the missionStatus observer ignores. That
            // clears any stale 0 before the branch below changes the waypoint state.
            waypointViewModel.missionStatus().value = -1
            // Execution hides the editor and shows progress. When it stops, the progress fragment
            // is removed, and the editor returns only if waypoints remain.
            if (it) {
                mainViewModel.setWaypointState(WaypointState.HIDE)
                onWaypointMissionFinished()
            } else {
                waypointProgressFragment?.let { fragment ->
                    FragmentTransactions.remove(supportFragmentManager, fragment)
                }
                if (waypointViewModel.waypointList().isNotEmpty()) {
                    mainViewModel.setWaypointState(WaypointState.SHOW)
                }
            }
        }
        // An abort cleans up like a stop: the progress fragment goes, and the editor reopens when
        // there are still waypoints.
        flightViewModel.waypointAborted().observe(this) {
            waypointProgressFragment?.let { fragment ->
                FragmentTransactions.remove(supportFragmentManager, fragment)
            }
            if (waypointViewModel.waypointList().isNotEmpty()) {
                mainViewModel.setWaypointState(WaypointState.SHOW)
            }
        }

        // The task list is created on demand and removed and cleared when mapStatus is anything
        // but true.
        mainViewModel.mapStatus.observe(this) {
            if (it == true) {
                if (waypointTaskListFragment == null) {
                    waypointTaskListFragment = WaypointTaskListFragment()
                }
                FragmentTransactions.show(
                    supportFragmentManager,
                    R.id.flWayPointTaskList,
                    waypointTaskListFragment!!
                )
            } else {
                waypointTaskListFragment?.let {
                    FragmentTransactions.remove(supportFragmentManager, it)
                    waypointTaskListFragment = null
                }
            }
        }
        //设置菜单
        mainViewModel.guideDismissed.observe(this) {
            // While the main settings view is open, touch control in the flight view model is
            // disabled. Closing the view hides its second pages and turns touch control back on.
            LogUtil.infoWithTag("KernelActivity", "设置页显示状态：$it")
            if (it) {
                mBind.viewMainSetting.visibility = View.VISIBLE
                flightViewModel.touchEnabled().value = false
            } else {
                mBind.viewMainSetting.hideSecondPages()
                mBind.viewMainSetting.visibility = View.GONE
                flightViewModel.touchEnabled().value = true
            }
        }
        // Each event opens one second-level page type through secondSettingPageControl, passing
        // the event value through unchanged.
        mainViewModel.alertEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.COMPASS_CALIBRATION)
        }

        mainViewModel.flightEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.GIMBAL_CALIBRATION)
        }

        //调试
        mainViewModel.photoEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.CAM_PARSE_DEBUG)

        }
        mainViewModel.takeoffEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.GIMBAL_FINE_TUNING)

        }
        mainViewModel.landEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.REMOTER_CALIBRATION)

        }
        mainViewModel.calibrationEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.DEFINE_BUTTON)

        }

        mainViewModel.ctrlEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.ROCKER)

        }

        mainViewModel.gearEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.CONTROL_INTRODUC)
        }

        mainViewModel.modeEvent.observe(this) {
            // This group of events opens pages of the main settings view by fixed page number
            // instead of through secondSettingPageControl.
            mBind.viewMainSetting.showSecondPage(it, 1)
        }

        mainViewModel.returnHomeEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.RID_JAPAN)
        }
        mainViewModel.emergencyEvent.observe(this) {
            secondSettingPageControl.showSecondPage(it, CalibrationType.RID_OCCIDENT)
        }
        mainViewModel.recordEvent.observe(this) {
            mBind.viewMainSetting.showSecondPage(it, 4)
        }
        mainViewModel.showBatterySettingPage().observe(this) {
            mBind.viewMainSetting.showSecondPage(it, 5)
        }
        mainViewModel.rebootEvent.observe(this) {
            mBind.viewMainSetting.showSecondPage(it, 6)
        }

        // A null event ends the take-off slider. While the slider is showing, moves drag it and UP
        // or CANCEL completes it. A long press inside the region opens the slider on the touched
        // half of the screen. Example: width 2400 and x 900 give 900 - 1200 < 0, so the slider
        // opens from the left.
        mainViewModel.dataResetEvent.observe(this) {
            if (it != null) {
                if (mBind.viewTakeOff.isShowing()) {
                    if (it.event.action != MotionEvent.ACTION_UP && it.event.action != MotionEvent.ACTION_CANCEL) {
                        mBind.viewTakeOff.updateDrag(it.event)
                    } else {
                        mBind.viewTakeOff.completeTakeOff()
                    }
                } else if (it.gestureEnum == GestureState.LONG) {
                    if (it.isRegionInner) {
                        if (flightViewModel.canTakeOff()) {
                            val fromLeft = it.event.x - ScreenUtils.getActivityScreenWidth(this) / 2 < 0f
                            mBind.viewTakeOff.show(fromLeft, it.event)
                        } else {
                            // A refused long press shows the toast only when connected and on the
                            // ground, so presses in flight or without a link stay silent.
                            if (mainViewModel.isConnect() && flightViewModel.isOnGround()) {
                                ToastHelper.showRes(
                                    this,
                                    ResR.string.Toast_The_takeoff_conditions_are_not_met
                                )
                            }
                        }
                    }
                }
            } else {
                mBind.viewTakeOff.completeTakeOff()
            }
        }
        mainViewModel.commonToast.observe(this) {
            showToast(it)
        }
        // The flight, device and camera toasts are skipped while the activity is not active.
        // Main-view-model and gimbal toasts always show.
        flightViewModel.commonToast.observe(this) {
            if (!isActive) return@observe
            showToast(it)
        }
        deviceViewModel.getCommonToast().observe(this) {
            if (!isActive) return@observe
            showToast(it)
        }
        flightViewModel.toastRes().observe(this) {
            // A resource id of 0 means no toast.
            if (it != 0 && isActive) {
                ToastHelper.showRes(this, it)
            }
        }
        aiViewModel.commonToast.observe(this) {
            if (!isActive) return@observe
            showToast(it)
        }
        settingViewModel.commonToast.observe(this) {
            showToast(it)
        }
        mainViewModel.openGallery().observe(this) {
            LogUtil.infoWithTag("KernelActivity", "进入退出图库状态:$it")
            // The gallery is not opened a second time while it is already on the activity stack.
            // Its result goes to ActivityResultHandler.
            if (ActivityStack.isOpen(GalleryActivity::class.java)) {
                return@observe
            } else {
                val intent = Intent(this@KernelActivity, GalleryActivity::class.java)
                registerActivityForSimpleResult(intent) {
                    ActivityResultHandler(this@KernelActivity).invoke(it)
                }
            }

        }
        flightViewModel.pairEvent().observe(this) {
            if (it == true) {
                if (ActivityStack.isOpen(PairDroneNoteActivity::class.java)) return@observe
                // Pairing opens only when requested or in controller pairing, and the request flag
                // is cleared so the screen opens once. Controller pairing passes flag 2 and type
                // 2, other pairing flag 1.
                val cond = mainViewModel.isPairRequested() || mainViewModel.isControllerPair()
                if (cond) {
                    mainViewModel.setPairRequested(false)
                    val intent = Intent(this@KernelActivity, PairDroneNoteActivity::class.java)
                    if (mainViewModel.isControllerPair()) {
                        intent.putExtra("ENTER_PAIR_FLAG", 2)
                        intent.putExtra("PAIR_DRONE_TYPE", 2)
                    } else {
                        intent.putExtra("ENTER_PAIR_FLAG", 1)
                    }
                    registerActivityForSimpleResult(intent) {
                        // A missing result intent or extra counts as failure, so the success toast
                        // shows only on an explicit true.
                        val isSuccess = it.data?.getBooleanExtra("PAIR_SUCCESS", false) ?: false
                        if (isSuccess) {
                            IconToastHelper.showTextWithIcon(
                                this,
                                getString(ResR.string.Toast_Frequency_pairing_succeeded),
                                ResR.mipmap.toast_progress_end
                            )
                        }

                    }
                }


            }
        }
        mainViewModel.speedEvent.observe(this) {
            // The format command is sent first. The loading dialog is given the handler, whose
            // message 2 marks a timeout.
            KeyCommandSender.getInstance().send(KeyCommands.formatSdCard())
            dialogControl.showLoadingDialog(handler)
        }
        //格式化sd卡
        aiViewModel.formatResult().observe(this) {
            // Any result cancels the pending timeout and hides the loading dialog before the
            // matching toast. Results outside the three handled cases show nothing.
            handler.removeMessages(2)
            dialogControl.hideLoadingDialog()
            when (it) {
                FormatResult.FAIL -> {
                    ToastHelper.showResWithIcon(
                        this,
                        ResR.string.PTD1_Toast_SD_card_formatting_failed, ResR.mipmap.icon_toast_progress_fail
                    )
                }
                FormatResult.TIMEOUT -> {
                    ToastHelper.showRes(
                        this,
                        ResR.string.PTD1_Toast_SD_card_formatting_timed_out_Please_try_again
                    )
                }
                FormatResult.SUCCESS -> {
                    ToastHelper.showRes(this, ResR.string.PTD1_Toast_Formatting_is_successful)
                }
                else -> {

                }
            }
        }
        //云台状态
        settingViewModel.gimbalState.observe(this) {
            // A null gimbal state also removes the calibration warning, because the safe call
            // yields null, which is not NEED_CALIBRATION.
            if (it?.errorType == GimbalErrorType.NEED_CALIBRATION) {
                flightViewModel.addWarning(DroneError.GIMBAL_NEEDCALIBRATE)
            } else {
                flightViewModel.removeWarning(DroneError.GIMBAL_NEEDCALIBRATE)
            }
        }
        //存储卡错误显示
        aiViewModel.sdCardState().observe(this) {
            // At most one of the two SD card warnings is active. Each branch removes the other,
            // and any other state removes both.
            if (it == SdCardState.LOW_SPEED_CARD) {
                flightViewModel.addWarning(DroneError.LOW_SPEED_SD_CARD_REPLACE_CARD)
                flightViewModel.removeWarning(DroneError.FILE_SYSTEM_NOT_SUPPORT_FORMAT_CARD)
            } else if (it == SdCardState.FILE_SYSTEM_NOT_SUPPORT) {
                flightViewModel.removeWarning(DroneError.LOW_SPEED_SD_CARD_REPLACE_CARD)
                flightViewModel.addWarning(DroneError.FILE_SYSTEM_NOT_SUPPORT_FORMAT_CARD)
            } else {
                flightViewModel.removeWarning(DroneError.LOW_SPEED_SD_CARD_REPLACE_CARD)
                flightViewModel.removeWarning(DroneError.FILE_SYSTEM_NOT_SUPPORT_FORMAT_CARD)
            }
        }
        aiViewModel.usbPortStatus.observe(this) {
            if (UsbPortStatus.isExternalDevice(it)) {
                flightViewModel.addWarning(DroneError.EXTERNAL_DEVICE_RECORDING_DISABLED)
            } else {
                flightViewModel.removeWarning(DroneError.EXTERNAL_DEVICE_RECORDING_DISABLED)
            }
        }

        flightViewModel.speedTipEvent().observe(this) {
            // The toast text comes from the current speed level, not from the event value. A
            // resource id of 0 means the level has no tip.
            val current = flightViewModel.speedLevel().value
            if (current != null) {
                if (current.tipResId() != 0) {
                    ToastHelper.showRes(this, current.tipResId())
                }
            }

        }
        flightViewModel.exitAiFollow().observe(this) {
            // Leaving AI follow sends the algorithm tips command with byte value 1 and closes the
            // follow dialog.
            KeyCommandSender.getInstance().send(CommandCatalog.algorithmTipsCommand(), AlgorithmTips(1.toByte()))
            dialogControl.dismissAiFollowDialog()
        }
        flightViewModel.rockerTip().observe(this) {
            // The single take-off tip shows only on a true value and only if DeviceHelper records
            // it as not yet shown.
            if (it && !DeviceHelper.isRockerTipShown()) {
                dialogControl.showSingleTakeoffTip(
                    flightViewModel.rockerMode().value,
                    flightViewModel.rockerType().value
                )
            }
        }
        flightViewModel.droneStatus().observe(this) {
            if (it != null) {
                // Outside intelligent and custom flight, the DEFINE map modes fall back to VIDEO,
                // dynamic return is turned off and the custom mode dialog closes.
                if (it.isIntelligentMode() || it.isCustomFlight()) {
                } else {
                    val current = mainViewModel.flightMode.value
                    if (current?.first as MapMode? == MapMode.DEFINE) {
                        mainViewModel.updateMode(MapMode.VIDEO)
                    } else if (mainViewModel.flightMode.value?.first as MapMode? == MapMode.DEFINE_FULL) {
                        mainViewModel.updateMode(MapMode.VIDEO)
                    }
                    flightViewModel.setDynamicReturn(false)
                    dialogControl.dismissCustomModeDialog()
                }
                // Recording or taking a photo clears any pending format timeout and closes the
                // loading and black-screen dialogs.
                if (it.isRecording() || it.isTakingPhoto()) {
                    handler.removeMessages(2)
                    dialogControl.hideLoadingDialog()
                    dialogControl.dismissBlackScreenDialog()
                }
                // With both alarms, only the dual dialog is shown and the single ones are left as
                // they are. Otherwise the dual dialog goes and each single dialog follows its own
                // flag.
                if (it.isFrontAlarm() && it.isRearAlarm()) {
                    dialogControl.showDualAlarmDialog()
                } else {
                    dialogControl.dismissDualAlarmDialog()
                    if (it.isFrontAlarm()) {
                        dialogControl.showFrontAlarmDialog()
                    } else {
                        dialogControl.dismissFrontAlarmDialog()
                    }
                    if (it.isRearAlarm()) {
                        dialogControl.showRearAlarmDialog()
                    } else {
                        dialogControl.dismissRearAlarmDialog()
                    }
                }
                flightViewModel.syncState(aiViewModel)
                // The Remote ID toast shows once, after unlock, when the status is 1. CHINA gets
                // one text. UNKNOWN, OTHER and TAIWAN get none. Every other region gets the
                // overseas text. The shown flag is set only when a toast appears.
                if (!it.isLocked() && !DeviceHelper.isRemoteIdTipShown()) {
                    val density = aiViewModel.remoteIdStatus().value
                    if (density == 1) {
                        if (aiViewModel.region().value == RegionCode.CHINA) {
                            DeviceHelper.setRemoteIdTipShown(true)
                            ToastHelper.showRes(
                                this,
                                ResR.string.Friendly_tips_Remote_ID_is_functioning_properly
                            )
                        } else if (aiViewModel.region().value != RegionCode.UNKNOWN && aiViewModel.region().value != RegionCode.OTHER && aiViewModel.region().value != RegionCode.TAIWAN) {
                            DeviceHelper.setRemoteIdTipShown(true)
                            ToastHelper.showRes(
                                this,
                                ResR.string.Overseas_Toast_Remote_ID_feature_available
                            )
                        }

                    }

                }
                // Calibration is offered only in flight in GPS mode with good GPS and a link, with
                // compass or IMU abnormal, and when not intelligent, custom, locked or returning.
                // The prompt also needs recordState not true. With no GPS info or no status, both
                // flags become false.
                flightViewModel.gpsInfo().value?.let { gps ->
                    flightViewModel.canCalibrate().value =
                        (it.isCompassAbnormal() || it.isImuAbnormal()) && !it.isIntelligentMode() && !it.isCustomFlight() && !it.isLocked() && !it.isReturning() && it.isInAir() && it.flightMode == FlightMode.MODE_GPS && gps.gpsQuality == GpsQuality.GOOD && mainViewModel.isConnect()
                    flightViewModel.showCalibration().value =
                        flightViewModel.canCalibrate().value == true && kernelViewModel.recordState.value != true
                } ?: let {
                    flightViewModel.canCalibrate().value = false
                    flightViewModel.showCalibration().value = false
                }
            } else {
                flightViewModel.canCalibrate().value = false
                flightViewModel.showCalibration().value = false
            }
        }

        mainViewModel.isGnssNormal().observe(this) {
            // An abnormal GNSS ends dynamic return with a toast. Phone locating then starts or
            // stops with the GNSS state.
            val dynamicReturn = flightViewModel.isDynamicReturn().value ?: false
            if (dynamicReturn && !it) {
                ToastHelper.showText(
                    this,
                    getString(ResR.string.Toast_GNSS_is_abnormal_and_has_exited_dynamic_RTH)
                )
                flightViewModel.setDynamicReturn(false)
            }
            if (it) {
                LocationService2.getInstance().startLocating()
            } else {
                LocationService2.getInstance().stopLocating()
            }
        }
        mainViewModel.isGpsWeak().observe(this) {
            // The weak-GPS toast is shown only while dynamic return is on.
            val dynamicReturn = flightViewModel.isDynamicReturn().value ?: false
            if (dynamicReturn) {
                if (it) {
                    ToastHelper.showText(
                        this,
                        getString(ResR.string.Toast_GPS_signal_weak_there_may_be_a_delay_in_updating_the_HOME_point)
                    )
                }
            }
        }
        flightViewModel.isDynamicReturn().observe(this) {
            if (it) {
                dynamicReturnJob = lifecycleScope.launch(AppDispatchers.io()) {
                    runGpsLoop(this@KernelActivity)
                }
            } else {
                dynamicReturnJob?.cancel()
            }
        }
        flightViewModel.showCalibration().observe(this) {
            if (it) {
                val droneState = flightViewModel.droneStatus().value
                // The dialog is told whether only the IMU is abnormal, that is IMU abnormal with
                // the compass normal, so it can pick that variant.
                val imuOnly = droneState != null && droneState.isImuAbnormal() && !droneState.isCompassAbnormal()
                LogUtil.error("KernelActivity 校准弹出 :$imuOnly")
                dialogControl.showCompassCalibrationDialog(imuOnly) {
                }
            } else {
                LogUtil.error("KernelActivity 校准消失 ")
                dialogControl.hideCompassDialog()
            }
        }
        aiViewModel.captureState().observe(this) {
            // Any capture other than IDLE closes the camera mode panel and the quick menu. The
            // menu state is written only when it is not already GONE, so no extra notification is
            // sent.
            if (it != CaptureState.IDLE) {
                aiViewModel.showCameraModeSetting().value = false
                if (mainViewModel.quickMenuState().value != PanelState.GONE) {
                    mainViewModel.quickMenuState().value = PanelState.GONE
                }
            }
        }
        mainViewModel.imuState.observe(this) {
            // The small window console follows the IMU flag directly. The clean and immersive
            // observers also read this flag when they restore the console.
            mBind.flSmallWindowConsole.visibility = if (it) View.VISIBLE else View.GONE
        }
        flightViewModel.bladeProtectDetected().observe(this) {
            LogUtil.errorWithTag("KernelActivity", "tipBladeProtect=$it")
            // Demo mode ignores the blade protection signal.
            if (AppMode.isDemo()) return@observe
            // A true value and beginner mode each end with their own toast. Only the remaining
            // case adds the blade warning, starts runBladeProtectCheck in lifecycleScope and
            // resets the tip.
            if (it) {
                ToastHelper.showRes(
                    this,
                    ResR.string.Toast_Propeller_guards_detected_Fly_the_drone_in_Beginner_Mode
                )
                return@observe
            }
            if (flightViewModel.isBeginnerMode()) {
                ToastHelper.showRes(
                    this,
                    ResR.string.Toast_Propeller_guards_detected_please_fly_with_Beginner_Mode_on
                )
                return@observe
            }
            flightViewModel.addWarning(DroneError.CHECK_BLADE_PROTECT)
            lifecycleScope.launch {
                runBladeProtectCheck(this@KernelActivity)
            }
            flightViewModel.resetBladeProtectTip()
        }
        flightViewModel.returnCountdown().observe(this) {
            LogUtil.error("KernelActivity showReturnDialog=$it")
            // The countdown value goes into the dialog while it is above zero. Zero or below hides
            // the dialog.
            if (it > 0) {
                dialogControl.showFlightReturnDialog(it)
            } else {
                dialogControl.hideFlightReturnDialog()
            }
        }
        // The dive return and the forced landing show their popups while their countdowns run;
        // the exit-return confirmation while the left panel or the popup itself asks for it.
        flightViewModel.swoopReturnVisible.observe(this) {
            if (it) dialogControl.showSwoopReturn() else dialogControl.hideSwoopReturn()
        }
        flightViewModel.landCountdown().observe(this) {
            if (it > 0) dialogControl.showStrugglePower() else dialogControl.hideStrugglePower()
        }
        flightViewModel.returnConfirmLive.observe(this) {
            if (it) dialogControl.showExitReturnConfirm() else dialogControl.hideExitReturnConfirm()
        }
        // Registered with observeForever, so it receives events regardless of the activity's
        // lifecycle state.
        flightViewModel.flightEvent().observeForever(flightEventObserver)
        // Obstacle, avoid, AI shot and similar counters all follow one rule: a positive count
        // shows their dialog, zero or below dismisses it.
        flightViewModel.obstacleCount().observe(this) {
            if (it > 0) {
                dialogControl.showObstacleDialog()
            } else {
                dialogControl.dismissObstacleDialog()
            }

        }
        flightViewModel.avoidCount().observe(this) {
            if (it > 0) {
                dialogControl.showAvoidDialog()
            } else {
                dialogControl.dismissAvoidDialog()
            }

        }
        flightViewModel.isHighWind().observe(this) {
            if (it) {
                dialogControl.showHighWindDialog()
            } else {
                dialogControl.dismissHighWindDialog()
            }
        }
        flightViewModel.isLowTemperature().observe(this) {
            // The temperature dialogs also need their tip setting enabled in DeviceHelper. When
            // the setting is off, a true value still dismisses the dialog.
            if (it == true && DeviceHelper.isLowTempTipEnabled()) {
                dialogControl.showLowTempDialog()
            } else {
                dialogControl.dismissLowTempDialog()
            }

        }
        flightViewModel.isHighTemperature().observe(this) {
            if (it == true && DeviceHelper.isHighTempTipEnabled()) {
                dialogControl.showHighTempDialog()
            } else {
                dialogControl.dismissHighTempDialog()
            }
        }
        flightViewModel.batteryWarning().observe(this) {
            // Battery and signal warnings recompute the combined warning list before any dialog
            // change.
            flightViewModel.refreshWarnings()
            // The 4G take-off block: the drone may not take off without the controller's signal.
            if (it == true) dialogControl.showA4GUnableTakeOff() else dialogControl.hideA4GUnable()
        }
        // The 4G take-off countdown: seconds left to take off without the controller's signal.
        flightViewModel.getSafetyFlag().observe(this) {
            if (it == true) dialogControl.showA4GCountdownOff() else dialogControl.hideA4GCountdown()
        }
        flightViewModel.signalWarning().observe(this) {
            flightViewModel.refreshWarnings()
        }
        flightViewModel.deviceInfo().observe(this) {
            dialogControl.refreshDialogs()
        }
        flightViewModel.isLowBattery().observe(this) {
            if (it) {
                dialogControl.showSmartLowPower()
            } else {
                dialogControl.hideSmartLowPower()
            }

        }
        flightViewModel.isCriticalBattery().observe(this) {
            if (it) {
                dialogControl.showSecondSmartLowPower()
            } else {
                dialogControl.hideSecondSmartLowPower()
            }

        }
        flightViewModel.motorStallTip().observe(this) {
            if (it) {
                // When the motor stall dialog cannot be shown, the view model is told the tip was
                // skipped.
                if (dialogControl.showMotorStallDialog()) {

                } else {
                    flightViewModel.onMotorStallTipSkipped()
                }
            } else {
                dialogControl.dismissMotorStallDialog()
            }
        }
        //视频信号弱
        flightViewModel.isVideoSignalWeak().observe(this) {
            if (it) {
                // When the weak-signal dialog cannot be shown, a toast with the same message is
                // shown instead.
                if (dialogControl.showWeakSignalDialog()) {

                } else {
                    ToastHelper.showRes(
                        this,
                        ResR.string.Friendly_tips_The_video_transmission_signal_is_weak
                    )
                }
            } else {
                dialogControl.hideWeakSignalDialog()
            }

        }
        deviceViewModel.camHeartbeat.observe(this) {
            // A null heartbeat clears only the SIM tip and stops there. Every non-null heartbeat
            // dismisses an open lost-link dialog, and a 4G connection also hides the weak-signal
            // dialog.
            if (it == null) {
                deviceViewModel.showSimTip().value = false
                return@observe
            }
            if (it.isFourGConnected()) {
                if (dialogControl.getWeakSignalDialog() != null) {
                    val dialog = dialogControl.getWeakSignalDialog()
                    if (dialog != null && dialog.isShowing) {
                        dialogControl.hideWeakSignalDialog()
                    }
                }

            }
            val dialog = dialogControl.getDroneLostDialog()
            if (dialog != null && dialog.isShowing) {
                dialogControl.dismissDroneLostDialog()
            }
            // SIM prompts are handled only with 4G access and not in flight. Outside that, both
            // the eSIM dialog and the SIM tip are turned off.
            if (it.isFourGAccessed() && !flightViewModel.isInFlight()) {
                if (it.getSimType() == SimCardType.ESIM) {
                    val esim = dialogControl.getEsimActivationDialog()
                    // An open eSIM dialog just gets the current SIM-inserted state, with a missing
                    // heartbeat value counting as not inserted. A new prompt needs this activity
                    // on top, auto prompt on, prompting allowed and server info with status 0.
                    if (esim != null && esim.isShowing) {
                        dialogControl.getEsimActivationDialog()
                            ?.insertSimCard = deviceViewModel.camHeartbeat.value?.isSimInserted() ?: false
                    } else {
                        val topActivity = ActivityStack.topActivity()
                        if (topActivity is KernelActivity && DeviceHelper.isEsimAutoPrompt() && deviceViewModel.isEsimPromptAllowed() && deviceViewModel.serverInfo().value != null) {
                            val esimSignal = deviceViewModel.serverInfo().value
                            if (esimSignal != null) {
                                if (esimSignal.status == 0) {
                                    deviceViewModel.showEsimDialog().value = true
                                }
                            }
                        }
                    }
                } else {
                    deviceViewModel.showEsimDialog().value = false
                }
                if (deviceViewModel.hasSimIssue()) {
                    // The SIM tip shows for a SIM issue unless the user has dismissed it before.
                    if (!DeviceHelper.isSimTipDismissed()) {
                        deviceViewModel.showSimTip().value = true
                    }
                } else {
                    deviceViewModel.showSimTip().value = false
                }
            } else {
                deviceViewModel.showEsimDialog().value = false
                deviceViewModel.showSimTip().value = false
            }
        }
        flightViewModel.aiShotCount().observe(this) {
            if (it > 0) {
                dialogControl.showAiShotDialog()
            } else {
                dialogControl.dismissAiShotDialog()
            }

        }
        //新手引导
        mainViewModel.guideState.observe(this) {
            // Any guide change cancels a pending redraw. OPEN_SHORTCUT_MENU schedules message 3
            // after 500 ms so the status bar view is laid out before the guide anchors on it.
            handler.removeMessages(3)
            when (it?.first as GuideMode?) {
                GuideMode.OPEN_SHORTCUT_MENU -> {
                    handler.sendEmptyMessageDelayed(3, 500)
                }

                GuideMode.CLOSE_SHORTCUT_MENU -> {
                    lifecycleScope.launch(AppDispatchers.io()) {
                    }
                }

                GuideMode.ZOOM_MODE -> {
                    // The zoom guide waits one post for layout. A control that is hidden,
                    // zero-sized or missing skips ahead to the slide take-off guide, and in the
                    // zoom case the zoom is reset first.
                    val guideView = mBind.videoControllerView.showRightControl()
                    if (guideView != null) {
                        guideView.post {
                            if (guideView.visibility == View.VISIBLE && guideView.width > 0 && guideView.height > 0) {
                                guideControl.showZoomModeGuide(guideView) {
                                }
                            } else {
                                mBind.videoControllerView.resetZoom()
                                mainViewModel.updateGuide(GuideMode.SLID_TAKEOFF)
                            }
                        }
                    } else {
                        mainViewModel.updateGuide(GuideMode.SLID_TAKEOFF)
                    }

                }
                GuideMode.SLID_TAKEOFF -> {
                    mBind.guideBenchmark.visibility = View.VISIBLE
                    mBind.guideBenchmark.viewTreeObserver.addOnGlobalLayoutListener {
                    }
                }
                GuideMode.STICK_MODE -> {
                    mBind.guideBenchmark.visibility = View.VISIBLE
                    // The stick mode guide is placed by a listener that runs on each global layout
                    // of guideBenchmark.
                    mBind.guideBenchmark.viewTreeObserver.addOnGlobalLayoutListener(StickModeGuideListener(this))
                }
                GuideMode.START_AIMODE -> {
                    mBind.guideBenchmark.visibility = View.VISIBLE
                    mBind.guideBenchmark.viewTreeObserver.addOnGlobalLayoutListener {
                    }
                }
                else -> {
                    guideControl.dismissCurrentGuide {
                    }
                }
            }
        }
        flightViewModel.flightState().observe(this) {
            // Returning, cruise and trajectory flight end any guide that shouldCancel allows to be
            // cancelled.
            if (it == FlightState.RETURNING || it == FlightState.CRUISE || it == FlightState.TRAJECTORY_FLIGHT) {
                if (GuideMode.shouldCancel(mainViewModel.guideState.value?.first as GuideMode?)) {
                    mainViewModel.updateGuide(GuideMode.NONE)
                }
            }
            // Guides that need a reshow get a fresh message 3 after 500 ms. Any pending one is
            // removed first, so bursts of state changes lead to one redraw.
            if (GuideMode.shouldReshow(mainViewModel.guideState.value?.first as GuideMode?)) {
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 500)

            }
        }
        flightViewModel.guideRefresh().observe(this) {
            if (GuideMode.shouldReshow(mainViewModel.guideState.value?.first as GuideMode?)) {
                handler.removeMessages(3)
                handler.sendEmptyMessageDelayed(3, 500)

            }
        }
        flightViewModel.isNoFlyZone().observe(this) {
            if (it) {
                dialogControl.showNoFlyZoneDialog()
            } else {
                dialogControl.dismissNoFlyZoneDialog()

            }

        }
        flightViewModel.warningCode().observe(this) {
            // A warning code change asks the view model to update its warning code state.
            flightViewModel.updateWarningCode()
        }
        flightViewModel.isVideoBlack().observe(this) {
            if (it) {
                // The black-screen dialog hands the user's choice back to the flight view model.
                dialogControl.showBlackScreenDialog {
                    flightViewModel.onBlackScreenResult(it)
                }
            } else {
                dialogControl.dismissBlackScreenDialog()
            }
        }
        systemViewModel.systemDialogEvent().observe(this) {
            dialogControl.showSystemDialog()
        }

        aiViewModel.storageFullLive.observe(this) {
            if (it) {
                dialogControl.showStorageFullDialog()
            } else {
                dialogControl.dismissStorageFullDialog()
            }
        }
        mainViewModel.uomUploadState().observe(this) {
            // The upload toast text depends on whether the UOM upload state reports a network.
            if (it.hasNetwork) {
                ToastHelper.showText(
                    this,
                    getString(ResR.string.UOM_tips_Flight_dynamics_data_is_being_uploaded_)
                )
            } else {
                ToastHelper.showText(
                    this,
                    getString(ResR.string.UOM_tips_The_network_connection_is_interrupted_and_the_flight_dynamic_data_cannot_be_reported)
                )
            }
        }
        deviceViewModel.showEsimDialog().observe(this) {
            if (it) {
                // The dialog gets the current eSIM state, whether a SIM is inserted (false without
                // a heartbeat) and a KernelActivityG2A callback bound to this activity.
                dialogControl.showEsimActivationDialog(
                    deviceViewModel.esimState().value,
                    deviceViewModel.camHeartbeat.value?.isSimInserted() ?: false,
                    KernelActivityG2A(this)
                )
            } else {
                dialogControl.hideEsimActivationDialog()
            }
        }
        deviceViewModel.showSimTip().observe(this) {
            if (it) {
                dialogControl.showSimTipDialog(deviceViewModel.simTipText(this), {}, {})
            } else {
                dialogControl.dismissSimTipDialog()
            }

        }
        deviceViewModel.switchResult().observe(this) {
            // A null result is ignored. Success with a physical SIM selected closes the eSIM
            // dialog. Toasts appear only while the activity is active. Both outcomes end the
            // loading dialog and clear the switching flag.
            if (it != null) {
                if (it) {
                    if (deviceViewModel.currentSimType().value == SimCardType.SIM) {
                        deviceViewModel.showEsimDialog().value = false
                    }
                    if (isActive) {
                        ToastHelper.showRes(this, ResR.string.Toast_Switching_Successfully)
                    }
                } else {
                    if (isActive) {
                        ToastHelper.showRes(this@KernelActivity, ResR.string.Toast_Switching_failed_please_try_again_later)
                    }
                }
                dismissLoadingDialog()
                deviceViewModel.setSwitching(false)
            }
        }
        //监听esim 状态变化
        deviceViewModel.esimState().observe(this) {
            if (it != null) {
                val dialog = dialogControl.getEsimActivationDialog()
                // The QR code is refreshed only when the dialog is showing and its eid differs
                // from the new value, so equal updates do not redraw it.
                if (dialog != null && dialog.isShowing && dialog.eid != it) {
                    dialog.refreshQrCode(it)
                }
            }
        }

        // Any follow parameter change hides the parameter panel.
        aiViewModel.aiFollowParam().observe(this) {
            hideAiFollowPanel()
        }
        aiViewModel.aiFollowMode().observe(this) {
            // A disabled AI hides the panel. An active AI shows the parameter panel when
            // parameters can be adjusted, otherwise the target panel when a target exists. Every
            // other case hides the panel.
            if (aiViewModel.isAiDisabled()) {
                hideAiFollowPanel()
            } else if (aiViewModel.isAiActive()) {
                if (aiViewModel.isParamAdjustable()) {
                    showAiFollowParamPanel()
                } else {
                    if (aiViewModel.hasTarget()) {
                        showAiTargetPanel()
                    } else {
                        hideAiFollowPanel()
                    }
                }
            } else {
                hideAiFollowPanel()
            }
        }
        aiViewModel.countryCode().observe(this) {
            // An empty country code leaves the supported frequency bands unchanged.
            if (it.isNotEmpty()) {
                val supportedFreq =
                    CountryFreqBand.getSupportFreqBandByCountry(it)
                flightViewModel.supportFreqBand().value = supportedFreq
                LogUtil.error("支持频段的国家码 :$it ${supportedFreq}")
            }
        }

        deviceViewModel.esimNotice().observe(this) {
            if (it == true) {
                dialogControl.showEsimNoticeDialog {
                }
            }
        }
        deviceViewModel.esimNoticeVisible().observe(this) {
            // Any value other than true closes the eSIM notice. A true value here does not open
            // it; only esimNotice does.
            if (it != true) dialogControl.dismissEsimNoticeDialog()
        }

        flightViewModel.isHomeWarning().observe(this) {
            if (it == true) {
                dialogControl.showHomeWarningDialog()
            } else {
                dialogControl.dismissHomeWarningDialog()
            }
        }
        uomViewModel.uomEnabled().observe(this) {
            // The UOM dialog closes whenever the feature is not enabled and opens on a true
            // prompt.
            if (it != true) dialogControl.dismissUomDialog()
        }
        uomViewModel.uomPrompt().observe(this) {
            if (it == true) dialogControl.showUomDialog()
        }
        flightViewModel.isHomeWarning().observe(this) {
            if (it == true) {
                dialogControl.showHomeWarningDialog()
            } else {
                dialogControl.dismissHomeWarningDialog()
            }
        }
    }

    override fun initView() {
        // Flight settings are loaded before the connect-state pair is seeded.
        flightModel().settingsData().value = FlightSettings.load()
        // The pair is seeded as (current controller state, DISCONNECT). When observeForever below
        // delivers it at once, handleConnectionState treats an already-up link as newly connected
        // and starts the remoter heartbeat.
        settingModel().connectState.value =
            Pair(ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT)
        // All seven registrations here have a matching removeListener in onDestroy.
        KeyCommandSender.get().addListener(settingModel())
        KeyCommandSender.get().addListener(flightModel())
        KeyCommandSender.get().addListener(cameraModel())
        KeyCommandSender.get().addListener(gimbalModel())
        KeyCommandSender.get().addListener(systemModel())
        KeyCommandSender.get().addListener(aiModel())
        KeyCommandSender.get().addListener(remoterViewModel)
        // The link's states reach the view models through these; onDestroy removes them.
        flightModel().connectionState().observeForever(connectionStateObserver)
        settingModel().connectState.observeForever(settingsObserver)

        if (FeatureFlags.isEnabled()) {
            initWindow()

        } else {
            initWindow()

        }

        // The fragments are added in stages inside lifecycleScope, with 200, 600, 200, 800 and 500
        // ms pauses, 2300 ms in total. Fields such as statusBarFragment and cameraParamFragment
        // stay null until their stage, and the code that reads them checks for null.
        lifecycleScope.launch {
            // 初始化状态栏
            statusBarFragment = StatusBarFragment()

            FragmentTransactions.add(
                supportFragmentManager, R.id.fl_status_bar,
                statusBarFragment!!
            )
            // 警告栏
            FragmentTransactions.add(supportFragmentManager, R.id.fl_warning, WarningFragment())
            warningDetailsFragment = WarningDetailsFragment()
            FragmentTransactions.add(
                supportFragmentManager, R.id.flWarningDetails,
                warningDetailsFragment!!
            )

            delay(200)

            // 视频
            FragmentTransactions.add(supportFragmentManager, R.id.fl_video, VideoFragment())

            delay(600)
            // 飞行信息
            FragmentTransactions.add(supportFragmentManager, R.id.fl_flight_info, FlightInfoFragment())

            delay(200)
            FragmentTransactions.add(
                supportFragmentManager,
                R.id.flFriendlyTips,
                FriendlyTipsFragment()
            )

            delay(800)

            FragmentTransactions.add(
                supportFragmentManager, R.id.fl_flight_control_left, FlightControlLeftFragment()
            )
            FragmentTransactions.add(
                supportFragmentManager, R.id.fl_map, MapFragment()
            )

            delay(500)

            FragmentTransactions.add(supportFragmentManager, R.id.fl_small_window, SmallWindowFragment())

            cameraParamFragment = CameraParamFragment()
            FragmentTransactions.add(
                supportFragmentManager, R.id.fl_camera_param, cameraParamFragment!!
            )

            securityTipsFragment = SecurityTipsFragment()
            FragmentTransactions.add(
                supportFragmentManager, R.id.fl_fly_tips, securityTipsFragment!!
            )
        }
    }

    /**
     * Back is swallowed during compass calibration. Otherwise it closes, in order, a second page
     * of the main settings, a second page from the navigator, the main settings view, then the
     * settings popup. Only when none applies does the activity handle back normally.
     */
    override fun onBackPressed() {
        if (this::secondSettingPageControl.isInitialized) {
            if (secondSettingPageControl.isCompassCalibrating()) return
        }
        if (checkInitialization() && mBind.viewMainSetting.popSecondPage()) return
        // 二级界面
        if (this::secondSettingPageControl.isInitialized) {
            if (secondSettingPageControl.hideSecondPage()) return
        }
        if (checkInitialization() && mBind.viewMainSetting.visibility == View.VISIBLE) {
            mBind.viewMainSetting.visibility = View.GONE
            return
        }
        if (settingModel().popupVisible().value == true) {
            settingModel().popupVisible().value = false
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, preview info is printed only once the layout and bindings
        // are ready.
        if (isFinishLayout() && checkInitialization()) {
            mBind.videoControllerView.printPreviewInfo(1)
        }
    }

    /**
     * The command listeners, the UOM listener and the handler messages are released before the
     * views. The switch state is saved, with a non-Boolean or null value stored as false.
     */
    override fun onDestroy() {
        KeyCommandSender.get().removeListener(settingModel())
        KeyCommandSender.get().removeListener(gimbalModel())
        KeyCommandSender.get().removeListener(systemModel())
        KeyCommandSender.get().removeListener(cameraModel())
        KeyCommandSender.get().removeListener(flightModel())
        KeyCommandSender.get().removeListener(aiModel())
        KeyCommandSender.get().removeListener(remoterViewModel)
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.getInstance().uomUploadStateListener = null
        }
        if (isFinishLayout()) {
            mBind.videoControllerView.release()
            mBind.flSmallWindowConsole.clearPreview()
        }
        handler.removeCallbacksAndMessages(null)
        backgroundTask?.stop()
        val value = flightModel().switchState().value as? Boolean ?: false
        FlightSettings.saveSwitchState(value)
        LocationService2.getInstance().resetRequestCount()
        // When flight settings are disabled, the location service is resumed on the way out.
        if (!FlightSettings.isEnabled()) {
            LocationService2.getInstance().resumeLocating()
        }
        // 解除LiveData观察者注册
        flightModel().connectionState().removeObserver(connectionStateObserver)
        settingModel().connectState.removeObserver(settingsObserver)
        mainViewModel.locationState().removeObserver(locationStateObserver)

        super.onDestroy()
    }

    //点击备份
    fun openFlightBackup(view: View) {
        // Starts the backup screen. The view parameter is not used.
        startActivity(Intent(this, BackupActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Camera data is refreshed on each resume. Locating restarts only when permission is
        // granted and location is turned on.
        cameraModel().refresh()
        if (PermissionHelper.isLocationGranted(this) && PermissionHelper.isLocationEnabled(this)) {
            // 检查定位
            LocationService2.getInstance().startLocating()
        }
    }

    override fun onStart() {
        super.onStart()
        val activity = this

        // A new main-looper handler is used here, so the one-second check is not removed with the
        // activity handler's messages.
        Handler(Looper.getMainLooper()).postDelayed({
            onStartDelayed(activity)
        }, 1000)
    }

}
