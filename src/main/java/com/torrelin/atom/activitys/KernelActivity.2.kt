package com.torrelin.atom.activitys

import android.view.View
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.fragments.camera.AIFollowParamFragment
import com.torrelin.atom.fragments.camera.CameraModeSettingFragment
import com.torrelin.atom.fragments.camera.CameraParamFragment
import com.torrelin.atom.fragments.debug.DebugMainFragment
import com.torrelin.atom.fragments.kernel.QuickMenuFragment
import com.torrelin.atom.fragments.kernel.SecurityTipsFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
import com.torrelin.atom.fragments.waypoint.WaypointFoldFragment
import com.torrelin.atom.fragments.waypoint.WaypointFragment
import com.torrelin.atom.fragments.waypoint.WaypointProgressFragment
import com.torrelin.atom.fragments.waypoint.WaypointTaskListFragment
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.protocol.data.send.entity.CompassCal
import kotlinx.coroutines.Job
import unnamed.ActivateStatus
import unnamed.AppDispatchers
import unnamed.CalibrationAction
import unnamed.CameraCommands
import unnamed.CheckSide
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DeviceState
import unnamed.FlightMainBinding
import unnamed.FlyInfoManager
import unnamed.FragmentTransactions
import unnamed.KernelDialogControl
import unnamed.KernelViewModel
import unnamed.MapMode
import unnamed.NoFlyZoneViewModel
import unnamed.NoticeViewModel
import unnamed.OtaViewModel
import unnamed.PermissionHelper
import unnamed.RemoterViewModel
import unnamed.ResultListener
import unnamed.SecondPageNavigator

/**
 * @Description 主界面
 */
class KernelActivity : BaseActivity<FlightMainBinding>(), ResultListener {
    private var quickMenuFragment: QuickMenuFragment? = null
    private var cameraModeFragment: CameraModeSettingFragment? = null

    private var debugJob: Job? = null

    // 调试参数界面
    private var debugMainFragment: DebugMainFragment? = null

    private var statusBarFragment: StatusBarFragment? = null
    private var warningDetailsFragment: WarningDetailsFragment? = null
    private var cameraParamFragment: CameraParamFragment? = null
    private var permissionDialog: CommonPermissionDialog? = null
    private var securityTipsFragment: SecurityTipsFragment? = null
    private var aiFollowParamFragment: AIFollowParamFragment? = null

    // 航点设置
    private var waypointFragment: WaypointFragment? = null

    // 航点进度
    private var waypointProgressFragment: WaypointProgressFragment? = null

    // 航点折叠
    private var waypointFoldFragment: WaypointFoldFragment? = null

    // 航点任务列表
    private var waypointTaskListFragment: WaypointTaskListFragment? = null

    private var cameraSettingJob: Job? = null
    private lateinit var secondSettingPageControl: SecondPageNavigator

    private val kernelViewModel: KernelViewModel by viewModel()
    private val remoterViewModel: RemoterViewModel by viewModel()
    private val noFlyZoneViewModel: NoFlyZoneViewModel by viewModel()
    private val otaViewModel: OtaViewModel by viewModel()
    private val noticeViewModel: NoticeViewModel by viewModel()
    private val waypointViewModel: WaypointViewModel by viewModel()

    private val kernelDialogControl: KernelDialogControl by viewModel()

    private val handler = MessageHandler(this, this)

    private fun handleConnectionState(it: Pair<*, *>) {
        // it.first must be a ConnectState or this cast throws. The view models are updated with it
        // before any branch runs.
        with(it.first as ConnectState) {
            lazyFlightViewModel().setConnectState(this)
            noticeViewModel.setConnectState(this)
            lazySettingViewModel().setConnectState(this)
            if (it.first != ConnectState.FLIGHT_CONNECT) {
                LogUtil.error("KernelActivity AOAEngine 飞行器未连接 it:${it.first}")
                lazyFlightViewModel().isFlyingLive.value = false
                lazyFlightViewModel().isArmedLive.value = false
                lazyAiViewModel().setFollowEnabled(false)
                // Pending messages 2 and 3 are dropped whenever the state is anything but
                // FLIGHT_CONNECT.
                handler.removeMessages(2)
                handler.removeMessages(3)
                kernelDialogControl.hideAllDialogs()
                // The settings pages are reset and hidden only when it.second is FLIGHT_CONNECT,
                // not on every non-flight state.
                if (it.second == ConnectState.FLIGHT_CONNECT) {
                    secondSettingPageControl.reset()
                    getMBind().settingMainView.reset()
                    getMBind().settingMainView.visibility = View.GONE
                }
                if (it.first == ConnectState.DISCONNECT) {
                    remoterViewModel.resetData()
                }
                // Both DEFINE and DEFINE_FULL fire the same zoom callback. A null flight mode
                // fires nothing.
                if ((kernelViewModel.getFlightMode().value as Pair<*, *>?)?.first as MapMode? == MapMode.DEFINE) {
                    kernelViewModel.zoomEvent.callback()
                } else if ((kernelViewModel.getFlightMode().value as Pair<*, *>?)?.first as MapMode? == MapMode.DEFINE_FULL) {
                    kernelViewModel.zoomEvent.callback()
                }
                debugJob?.cancel()
                debugJob = null
            } else {
                // On FLIGHT_CONNECT a quit-calibration command is sent before the delayed check is
                // scheduled.
                LogUtil.error("KernelActivity 发送退出地磁校准")
                AppDispatchers.instance
                    .send(CommandCatalog.compassCalCommand(), CompassCal(CalibrationAction.QUIT_CAL))
                startDelayedCheck()
            }
            // This runs for every state except DISCONNECT, so FLIGHT_CONNECT also requests flight
            // info and the FPV sync here.
            if (it.first != ConnectState.DISCONNECT) {
                lazyFlightViewModel().requestFlightInfo()
                // 连接上主控后，去获取图传信息
                LogUtil.errorWithTag(
                    "KernelActivity",
                    "大包syncFpvInfo"
                )
                AppDispatchers.instance.request(CameraCommands.syncFpvInfoCommand())
            }
            // The heartbeat starts only when it.second is DISCONNECT and it.first is not. isReady
            // is set before the heartbeat starts.
            if (it.first != ConnectState.DISCONNECT && it.second == ConnectState.DISCONNECT) {
                remoterViewModel.isReady = true
                // 开始心跳包
                remoterViewModel.startHeartbeat()
            }
        }
    }

    /**
     * 摄像头低功耗显隐
     */
    private fun updateControlsForCount(count: Int) {
        // A count of zero or less hides both low-power variants. A positive count shows only the
        // one that matches isSecondMode().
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
        // While waypoints are shown, both camera panels stay hidden whatever the check side is.
        if (kernelViewModel.waypointStateLive.value == WaypointState.SHOW) {
            getMBind().cameraQuickSettingsView.visibility = View.GONE
            getMBind().flCameraParam.visibility = View.GONE
        } else if (kernelViewModel.visibilityState.value == CheckSide.LEFT_CHECK || kernelViewModel.visibilityState.value == CheckSide.RIGHT_CHECK) {
            getMBind().cameraQuickSettingsView.setLeftChecked(kernelViewModel.visibilityState.value == CheckSide.LEFT_CHECK)
            getMBind().cameraQuickSettingsView.visibility = View.VISIBLE
            // INVISIBLE keeps the parameter panel's layout space, unlike GONE, while the quick
            // settings view is up.
            getMBind().flCameraParam.visibility = View.INVISIBLE
        } else {
            getMBind().cameraQuickSettingsView.visibility = View.GONE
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
        // Tips show only when the video view is visible, tips are not hidden, waypoints are
        // hidden, the task id is 0 and the home point is not being set. A null flyTipsHidden or
        // homeSetState counts as false.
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

    override fun updateLocationPermission(it: Boolean) {
        kernelViewModel.headingValue.setValue(it)
        // false keeps the new dialog in the field. true hides any held dialog and clears the
        // reference.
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
        aiFollowParamFragment?.run {
            FragmentTransactions.remove(supportFragmentManager, this)
        }
        // The field is cleared even when no fragment was attached.
        aiFollowParamFragment = null
    }

    override fun initViewBinding(view: View): FlightMainBinding = FlightMainBinding.bind(view)

    private fun isFlightAllowed(): Boolean {
        if (kernelViewModel.videoState.value != ActivateStatus.ACTIVATE) {
            return false
        }
        // A null profile takes the same path as a non-standard country.
        val i = DeviceState.getProfile()
        if (i == null || !i.isStandardCountry()) {
            if (!FlyInfoManager.isReady()) {
                return false
            }
            // With a null profile this check yields null, not true. For example, a null profile
            // with FlyInfoManager ready returns true.
            if (DeviceState.getProfile()?.isUomRegistered() == true) {
                return false
            }
        }
        // Reached with a standard-country profile whenever video is ACTIVATE. In that case the
        // readiness and UOM checks are skipped.
        return true
    }
}
