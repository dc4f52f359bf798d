package com.torrelin.atom.activitys

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.fragments.camera.CameraParamFragment
import com.torrelin.atom.fragments.kernel.FlightControlLeftFragment
import com.torrelin.atom.fragments.kernel.FlightInfoFragment
import com.torrelin.atom.fragments.kernel.FriendlyTipsFragment
import com.torrelin.atom.fragments.kernel.MapFragment
import com.torrelin.atom.fragments.kernel.SecurityTipsFragment
import com.torrelin.atom.fragments.kernel.SmallWindowFragment
import com.torrelin.atom.fragments.kernel.StatusBarFragment
import com.torrelin.atom.fragments.kernel.VideoFragment
import com.torrelin.atom.fragments.kernel.WarningDetailsFragment
import com.torrelin.atom.fragments.kernel.WarningFragment
import com.drasano.uom2.UomHandler2
import com.gallavex.flightbackup.BackupActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AiViewModel
import unnamed.BackgroundTask
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.FeatureFlags
import unnamed.FlightMainBinding
import unnamed.FlightSettings
import unnamed.FlightViewModel
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.LocationService2
import unnamed.PermissionHelper
import unnamed.ResultListener
import unnamed.SecondPageNavigator
import unnamed.SettingViewModel
import unnamed.SystemViewModel

class KernelActivity :
    BaseActivity<FlightMainBinding>(), ResultListener {

    private var backgroundTask: BackgroundTask? = null

    private var warningDetailsFragment: WarningDetailsFragment? = null
    private var securityTipsFragment: SecurityTipsFragment? = null
    private lateinit var secondSettingPageControl: SecondPageNavigator
    val settingViewModel: Lazy<SettingViewModel>
    val aiViewModel: Lazy<AiViewModel>
    val cameraViewModel: Lazy<CameraViewModel>
    val systemViewModel: Lazy<SystemViewModel>
    val flightViewModel: Lazy<FlightViewModel>
    private val handler: Handler
    private val connectionStateObserver: Observer<Any?>
    private val settingsObserver: Observer<Pair<*, *>>

    override fun initView() {
        // Seed both LiveData values before the models are registered as key listeners, so a key
        // event never finds them unset.
        flightModel().settingsData().value = FlightSettings.load()
        settingModel().appInfo().value =
            Pair(ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT)
        // Every listener added here is removed in onDestroy; adding or dropping one means changing
        // both places.
        KeyCommandSender.get().addListener(settingModel())
        KeyCommandSender.get().addListener(flightModel())
        KeyCommandSender.get().addListener(cameraModel())
        KeyCommandSender.get().addListener(gimbalModel())
        KeyCommandSender.get().addListener(systemModel())
        KeyCommandSender.get().addListener(aiModel())

        if (FeatureFlags.isEnabled()) {
            initWindow()

        } else {
            initWindow()

        }

        // Runs on lifecycleScope, so it is cancelled on destroy and any fragment after a pending
        // delay is then never added.
        lifecycleScope.launch {
            // 初始化状态栏
            statusBarFragment = StatusBarFragment()

            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.fl_status_bar,
                statusBarFragment!!
            )
            // 警告栏
            FragmentTransactions.addFragment(supportFragmentManager, R.id.fl_warning, WarningFragment())
            // Null until this point in the coroutine; code using it must allow for null.
            warningDetailsFragment = WarningDetailsFragment()
            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.flWarningDetails,
                warningDetailsFragment!!
            )

            // The delays stagger fragment creation: about 2.3 s (200+600+200+800+500) pass before
            // the small window, camera parameter and safety tip fragments are added.
            delay(200)

            // 视频
            FragmentTransactions.addFragment(supportFragmentManager, R.id.fl_video, VideoFragment())

            delay(600)
            // 飞行信息
            FragmentTransactions.addFragment(supportFragmentManager, R.id.fl_flight_info, FlightInfoFragment())

            delay(200)
            FragmentTransactions.addFragment(
                supportFragmentManager,
                R.id.flFriendlyTips,
                FriendlyTipsFragment()
            )

            delay(800)

            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.fl_flight_control_left, FlightControlLeftFragment()
            )
            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.fl_map, MapFragment()
            )

            delay(500)

            FragmentTransactions.addFragment(supportFragmentManager, R.id.fl_small_window, SmallWindowFragment())

            cameraParamFragment = CameraParamFragment()
            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.fl_camera_param, cameraParamFragment!!
            )

            securityTipsFragment = SecurityTipsFragment()
            FragmentTransactions.addFragment(
                supportFragmentManager, R.id.fl_fly_tips, securityTipsFragment!!
            )
        }
    }

    /**
     * Back closes the innermost open layer first: intercepted second page, settings sub-page,
     * second page step back, settings panel, popup. The activity finishes only when none handles
     * it.
     */
    override fun onBackPressed() {
        // Checked first because the navigator may not have been assigned yet.
        if (this::secondSettingPageControl.isInitialized) {
            if (secondSettingPageControl.interceptBack()) return
        }
        // checkInitialization guards against mBind not being ready yet.
        if (checkInitialization() && mBind.viewMainSetting.closeSubPage()) return
        // 二级界面
        if (this::secondSettingPageControl.isInitialized) {
            if (secondSettingPageControl.navigateBack()) return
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
        // Layout reset is skipped until the layout has finished building.
        if (isFinishLayout() && checkInitialization()) {
            mBind.videoControllerView.resetLayout(1)
        }
    }

    override fun onDestroy() {
        KeyCommandSender.get().removeListener(settingModel())
        KeyCommandSender.get().removeListener(gimbalModel())
        KeyCommandSender.get().removeListener(systemModel())
        KeyCommandSender.get().removeListener(cameraModel())
        KeyCommandSender.get().removeListener(flightModel())
        KeyCommandSender.get().removeListener(aiModel())
        if (FeatureFlags.isUomEnabled()) {
            UomHandler2.getInstance().setUomUploadStateListener(null)
        }
        // These views exist only once the layout has finished.
        if (isFinishLayout()) {
            mBind.videoControllerView.release()
            mBind.flSmallWindowConsole.destroy()
        }
        // A null token clears every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null)
        backgroundTask?.stop()
        // A null switch state is saved as false.
        val value = flightModel().switchState().value ?: false
        FlightSettings.saveSwitchState(value)
        LocationService2.getInstance().resetRequestCount()
        // Locating is resumed only when FlightSettings reports it off.
        if (!FlightSettings.isEnabled()) {
            LocationService2.getInstance().resumeLocating()
        }
        // 解除LiveData观察者注册
        flightModel().connectionState().removeObserver(connectionStateObserver)
        settingModel().appInfo().removeObserver(settingsObserver)

        super.onDestroy()
    }

    //点击备份
    fun openFlightBackup(view: View) {
        startActivity(Intent(this, BackupActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        cameraModel().refresh()
        // Locating starts only with both the location permission and the system location service
        // on.
        if (PermissionHelper.hasLocationPermission(this) && PermissionHelper.isLocationServiceEnabled(this)) {
            // 检查定位
            LocationService2.getInstance().startLocating()
        }
    }

    override fun onStart() {
        super.onStart()
        val activity = this

        // Posted on each start, so repeated start/stop cycles queue one delayed call each.
        Handler(Looper.getMainLooper()).postDelayed({
            onStartDelayed(activity)
        }, 1000)
    }

    companion object

}
