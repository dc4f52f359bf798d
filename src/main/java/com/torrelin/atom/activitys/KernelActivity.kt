package com.torrelin.atom.activitys

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.torrelin.atom.bean.LoginBus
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
import unnamed.AgoraViewModel
import unnamed.BackgroundTask
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.FlightMainBinding
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.GuideMode
import unnamed.GuideOverlayController
import unnamed.Job
import unnamed.KernelDialogControl
import unnamed.KernelViewModel
import unnamed.LinkState
import unnamed.NoFlyZoneViewModel
import unnamed.NoticeViewModel
import unnamed.OtaViewModel
import unnamed.PermissionHelper
import unnamed.RemoterViewModel
import unnamed.ResultListener
import unnamed.SecondPageNavigator
import unnamed.WaypointLayoutController

class KernelActivity : BaseActivity<FlightMainBinding>(), ResultListener {

    // 以Activity为作用域的ViewModel
    private val mainViewModel by viewModels<KernelViewModel>()
    /**
     * Each delegate creates its ViewModel on first access. Reading one before the Activity is
     * attached to its Application throws.
     */
    private val flightViewModel by viewModels<FlightViewModel>()
    private val settingViewModel by viewModels<GimbalViewModel>()
    private val aiViewModel by viewModels<CameraViewModel>()
    private val deviceViewModel by viewModels<AgoraViewModel>()
    private val statusViewModel by viewModels<RemoterViewModel>()
    private val rcViewModel by viewModels<NoFlyZoneViewModel>()
    private val cameraViewModel by viewModels<OtaViewModel>()
    private val missionViewModel by viewModels<NoticeViewModel>()
    private val systemViewModel by viewModels<WaypointViewModel>()


    companion object

    private var backgroundTask: BackgroundTask? = null
    private var cameraSettingJob: Job? = null
    private var debugJob: Job? = null
    /**
     * The dialog control is built on the first read of componentLazy.value, which also creates the
     * three ViewModels it receives. Kotlin's default lazy is synchronized, so it is built only
     * once.
     */
    private val componentLazy = lazy {
        KernelDialogControl(this, mainViewModel, flightViewModel, statusViewModel)
    }
    private var permissionDialog: CommonPermissionDialog? = null

    //子Fragment
    private var quickMenuFragment: QuickMenuFragment? = null
    private var cameraModeFragment: CameraModeSettingFragment? = null
    private var debugMainFragment: DebugMainFragment? = null
    private var statusBarFragment: StatusBarFragment? = null
    private var warningDetailsFragment: WarningDetailsFragment? = null
    private var cameraParamFragment: CameraParamFragment? = null
    private var securityTipsFragment: SecurityTipsFragment? = null
    private var aiFollowParamFragment: AIFollowParamFragment? = null
    private var waypointFragment: WaypointFragment? = null
    private var waypointProgressFragment: WaypointProgressFragment? = null
    private var waypointFoldFragment: WaypointFoldFragment? = null
    private var waypointTaskListFragment: WaypointTaskListFragment? = null

    private var modeSwitchController: WaypointLayoutController? = null
    private var cameraModeControl: SecondPageNavigator? = null


    //引导模式
    private lateinit var guideControl: GuideOverlayController

    // 消息2：超时；消息3：处于引导模式时刷新引导层
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The handler runs on the main looper, so setting LiveData values directly here is
                // allowed. Any other message code is ignored.
                2 -> aiViewModel.getLinkState().value = LinkState.TIMEOUT
                3 -> {
                    val controlState = mainViewModel.getControlState().value
                    if (GuideMode.isGuideMode(controlState?.mode)) {
                        // guideControl is lateinit, so a message 3 that arrives before it is
                        // assigned throws UninitializedPropertyAccessException.
                        guideControl.refresh()
                        // The guide is re-anchored only once the status bar fragment exists. Until
                        // then it refreshes without moving its anchor.
                        statusBarFragment?.let {
                            guideControl.setAnchor(it.getModeView())
                        }
                    }
                }
            }
        }
    }

    /**
     * Held in a field so one instance is reused. LiveData matches observers by instance when
     * removing them.
     */
    private val settingObserver = Observer<Int> {
        onSettingChanged(it)
    }

    private val connectionStateObserver = Observer<ConnectState> {
        onControlStateChanged(it)
    }

    private fun onLoginChanged(bus: LoginBus) {
        // setValue must be called on the main thread, so this handler must run there.
        mainViewModel.getLoginState().value = bus.isLogin
    }

    private fun checkPermission() {
        PermissionHelper.check(this) {}
    }

}
