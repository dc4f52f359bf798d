/*
 * Runs the home screen: it connects device, BLE, Wi-Fi-direct, location and key-command sources to
 * four activity-scoped view models, then turns their LiveData into UI updates and
 * OtaDialogController dialogs. initListener registers the view models as listeners on singletons
 * such as TcpClient, BleManager, SmartTransferManager and LocationService2. initObserver binds
 * LiveData to handlers, some through observeForever with observer fields. onDestroy removes each
 * of those observeForever observers and the matching listeners. dialogControl is created in
 * initData, so any observer or click that reaches it needs initData to have run first; helper
 * classes reach private members through the companion accessors.
 */
package com.torrelin.atom.activitys

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.StartGalleryFastTransmitDialog
import com.lorrovia.common.ble.BleManager
import com.lorrovia.common.ble.BleViewModel
import com.lorrovia.common.ble.FragmentSmartTransferDisconnect
import com.lorrovia.common.ble.GalleryFastTransmitDetailActivity
import com.lorrovia.common.model.CommonToast
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.user.ContactActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.UserCenterActivity
import com.torrelin.atom.activitys.web.FlySchoolActivity
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.bean.bus.CheckStorageBus
import com.torrelin.atom.fragments.main.MainAppUpgradeFragment
import com.torrelin.atom.fragments.main.MainOtaFragment
import com.torrelin.atom.network.NetworkReceive
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.resource.R
import com.drasano.gallery.activitys.GalleryActivity
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActivityProvider
import unnamed.AgoraViewModel
import unnamed.BluetoothUtil
import unnamed.CamRevBigPackageVersion
import unnamed.CamRevHeartbeatNotify
import unnamed.ResourceHelper
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DataClearerManager
import unnamed.DataEventHolder
import unnamed.DeviceManager
import unnamed.DeviceMemory
import unnamed.DeviceState
import unnamed.DeviceType
import unnamed.DialogHelper
import unnamed.DroneModelResources
import unnamed.EventBus
import unnamed.ExecutionTracker
import unnamed.FeatureFlags
import unnamed.FlightSettings
import unnamed.FragmentTransactions
import unnamed.MapAnimator
import unnamed.GuidePage
import unnamed.HelpBinding
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.LocationService2
import unnamed.MainBinding
import unnamed.MainOtaViewModel
import unnamed.MainViewModel
import unnamed.MessageViewModel
import unnamed.NetworkUtil
import unnamed.OtaDialogController
import unnamed.OtaDownloadHelper
import unnamed.PermissionHelper
import unnamed.SimCardType
import unnamed.SmartTransferManager
import unnamed.TcpClient
import unnamed.ToastHelper
import unnamed.TrackingState
import unnamed.ViewUtils
import unnamed.WifiConnectState
import unnamed.WifiItem
import com.torrelin.atom.R as AtomR

/**
 * The home activity; MainBinding is the view binding that BaseActivity builds from activity_main.
 */
class MainActivity : BaseActivity<MainBinding>() {

    /**
     * Set only through the companion's setGuideSuppressed; while true, the layout callback from
     * initGuideListener does not launch the guide.
     */
    private var guideSuppressed = false

    /**
     * True only on the launch where onCreate finds key_first_agree_privacy still unset or true; in
     * that case onResume registers the guide listener and initData does not, so the guide can
     * start after the user returns from LoginActivity.
     */
    private var firstAgreed = false

    /**
     * Kept so startFrameAnimation can skip starting a second blink while one runs, and so
     * cancelFrameAnimation can stop it.
     */
    private var frameAnimator: ObjectAnimator? = null

    /**
     * Assigned in initData; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogControl: OtaDialogController

    /**
     * Activity-scoped through viewModels(), so it survives configuration changes; it is public and
     * also passed to OtaDialogController and used as a location and key-command listener.
     */
    val mainViewModel: MainViewModel by viewModels()

    /**
     * Also handed to OtaDialogController and added as a listener on networkReceiver.
     */
    val smartTransferViewModel: MainOtaViewModel by viewModels()

    /**
     * Holds SIM/eSIM state, camera heartbeat and flightModeFlag, which drives the eSIM activation
     * dialog.
     */
    private val deviceViewModel: AgoraViewModel by viewModels()

    /**
     * Registered with BleManager, SmartTransferManager and TcpClient in initListener; its LiveData
     * drive the quick-pass strip.
     */
    private val bleViewModel: BleViewModel by viewModels()

    /**
     * Supplies the unread-message count and the help panel's service data.
     */
    val messageViewModel: MessageViewModel by viewModels()

    /**
     * Created in initData and registered for connectivity-change broadcasts; it is unregistered in
     * onDestroy.
     */
    private var networkReceiver: NetworkReceive? = null

    /**
     * Created once per instance in initData and added to the flOTA container.
     */
    private var otaFragment: MainOtaFragment? = null
    /**
     * Stays null until the first help click inflates the vsService ViewStub, so every use goes
     * through ?. and does nothing before that.
     */
    private var helpBinding: HelpBinding? = null

    /**
     * 设备连接状态
     */
    private val connectStateObserver = Observer<Pair<ConnectState, ConnectState>> { onConnectStateChanged(it) }

    /**
     * Ignores the emitted heartbeat and re-reads mainViewModel.isConnect() to choose the
     * background. Like the other observer fields, it is kept so that onDestroy can pass the same
     * instance to removeObserver after observeForever.
     */
    private val deviceConnectObserver = Observer<CamRevHeartbeatNotify?> { updateConnectImage(mainViewModel.isConnect()) }

    /**
     * Wi-Fi直连状态
     */
    private val wifiDirectObserver = Observer<Boolean> { handleWifiDirectState(it) }

    /**
     * A null or false link state is treated as disconnected.
     */
    private val wifiConnectedObserver = Observer<Boolean?> { handleConnectedState(it == true) }

    /**
     * Each exception event adds a new FragmentSmartTransferDisconnect.
     */
    private val disconnectObserver = Observer<Void?> { showSmartTransferDisconnect() }

    /**
     * The found WifiItem itself is not read; only the search UI is refreshed.
     */
    private val bleRestoreObserver = Observer<WifiItem> { refreshSearchState() }

    /**
     * Null states are dropped before dispatch.
     */
    private val wifiConnectStateObserver = Observer<WifiConnectState?> { it?.let(::handleWifiConnectState) }

    /**
     * 低电量倒计时
     */
    private val lowPowerObserver = Observer<Int> { showLowPowerCountdown(it) }
    /**
     * Fed by getAltitudeFlow in initObserver; a positive value shows the countdown dialog, and
     * zero or less hides it.
     */
    private val countdownObserver = Observer<Int> { updateCountdown(it) }

    /**
     * Fed by getBatteryFlow; the Boolean is ignored, so every emission closes the bind dialog and
     * shows the SmartTransfer-unavailable alert.
     */
    private val switchingObserver = Observer<Boolean> {
        dialogControl.hideBindDialog()
        showSmartTransferUnavailable()
    }

    /**
     * Fed by deviceViewModel.camHeartbeat; it decides whether flightModeFlag, and so the eSIM
     * dialog, is on.
     */
    private val camHeartbeatObserver = Observer<CamRevHeartbeatNotify> { handleCamHeartbeatChanged(it) }

    /**
     * Decides flightModeFlag from a heartbeat. Any heartbeat that is not a 4G-accessed eSIM, or
     * that arrives while the flight flag is true, clears the flag. An eSIM heartbeat with the
     * flight flag not true either updates an open eSIM dialog, or sets the flag when all four
     * auto-connect conditions hold and server status is 0; in every other eSIM case it returns
     * with the flag unchanged.
     */
    private fun handleCamHeartbeatChanged(it: CamRevHeartbeatNotify?) {
        // A null heartbeat leaves flightModeFlag as it is.
        if (it == null) {
            return
        }
        if (it.isFourGAccessed() && it.getSimType() == SimCardType.ESIM) {
            // A null flight flag counts as not true.
            val flightFlag = mainViewModel.getFlightFlagLive().value
            if (flightFlag != true) {
                val esimDialog = dialogControl.esimDialog
                if (esimDialog != null && esimDialog.isShowing()) {
                    // Takes the sim-inserted state from the LiveData's current value; if there is
                    // none, it is false.
                    dialogControl.esimDialog?.insertSimCard =
                        deviceViewModel.camHeartbeat.value?.isSimInserted() ?: false
                    return
                }
                // All must hold: this activity is on top, auto-connect is on, the camera is ready
                // and server info has loaded.
                if (ActivityProvider.topActivity() is MainActivity && FlightSettings.isAutoConnect()
                    && deviceViewModel.isCamReady() && deviceViewModel.getServerInfoLive().value != null
                ) {
                    val value = deviceViewModel.getServerInfoLive().value
                    if (value != null) {
                        val status = value.status
                        // Only a status of exactly 0 sets the flag; a null or non-zero status
                        // leaves it unchanged.
                        if (status != null && status == 0) {
                            deviceViewModel.flightModeFlag.value = true
                        }
                    }
                }
                // Returning here keeps whatever flag was already set, even when the conditions
                // above failed.
                return
            }
        }
        // Clearing the flag makes onFlagChanged hide the eSIM dialog.
        deviceViewModel.flightModeFlag.value = false
    }

    /**
     * A missing privacy key reads as true, so the first launch writes false and opens
     * LoginActivity with is_first; this runs before super.onCreate, so it happens before
     * BaseActivity's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val keyValueStore = PreferenceStore.Factory
        if (keyValueStore.getInstance().getBoolean("key_first_agree_privacy", true)) {
            firstAgreed = true
            keyValueStore.getInstance().put("key_first_agree_privacy", false)
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("is_first", firstAgreed)
            startActivity(intent)
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return AtomR.layout.activity_main
    }

    override fun initViewBinding(view: View): MainBinding {
        return MainBinding.bind(view)
    }

    override fun initView() {
        // jumpKernel calls this again before opening the flight screen.
        LocalFileManager.getInstance().ensureDirectories()
    }

    /**
     * Builds the dialog controller and OTA fragment, starts the transfer and BLE singletons, and
     * seeds view-model LiveData from cached device state. Because LiveData hands its current value
     * to new observers, the observers registered later in initObserver receive these seeded
     * values.
     */
    override fun initData() {
        messageViewModel.loadData()
        // Must come before anything that calls dialogControl, including the observers registered
        // in initObserver.
        dialogControl = OtaDialogController(this, mainViewModel, smartTransferViewModel)
        if (otaFragment == null) {
            otaFragment = MainOtaFragment()
        }
        with(FragmentTransactions) {
            supportFragmentManager.add(AtomR.id.flOTA, otaFragment!!)
        }
        // Both singletons get the application context rather than the activity.
        SmartTransferManager.getInstance().init(applicationContext)
        BleManager.getLazyInstance()
            .init(applicationContext)
        bleViewModel.setDataLogEnabled(true)

        // Seeds the link state from the live TCP connection, so wifiConnectedObserver starts with
        // the real state.
        bleViewModel.linkState.value = TcpClient.getInstanceLazy().isConnected()
        // Seeded from the login state; syncLoginState later overwrites it with LoginBus events.
        mainViewModel.getWifiDirectLive().value = LoginUtil.isLoggedIn()

        // Cached device data is replayed into the view model, and entries that fail isValid() are
        // skipped.
        DeviceManager.getCameraParams()?.let {
            mainViewModel.handleCameraState(it)
        }
        DeviceState.getFlight()?.let {
            if (it.isValid()) {
                mainViewModel.handleFlightInfo(it)
            }
        }
        DataEventHolder.getDataEvent()?.let {
            if (it.isValid()) {
                mainViewModel.getDataEventLive().value = it
            }
        }
        DeviceManager.getLatestDataEvent()?.let {
            if (it.isValid()) {
                mainViewModel.getCamHeartbeatLive().value = it
            }
        }
        DeviceManager.getPendingDataEvent()?.let {
            if (it.isValid()) {
                mainViewModel.getNoFlyLive().value = it
            }
        }
        // When the flag is off, this polls searchDevice every 40 * 1000 = 40000 ms; lifecycleScope
        // cancels the loop when the activity is destroyed.
        if (!FeatureFlags.isEnabled()) {
            lifecycleScope.launch(Dispatchers.Main) {
                while (true) {
                    //搜索设备
                    searchDevice()
                    delay(40 * 1000L)
                }
            }
        }
        if (FeatureFlags.isEnabled()) {
            SdCardManager.startCheckStorage()
        }
        // On the first-agree launch, guide registration moves to onResume.
        if (!firstAgreed) {
            initGuideListener()
        }
        networkReceiver = NetworkReceive()
        registerNetworkReceiver()

        lifecycleScope.launch {
            // Runs the storage guard inside lifecycleScope with a ShowResourceMessageAction bound
            // to this activity.
            DataClearerManager.startStorageGuard(ShowResourceMessageAction(this@MainActivity))
        }
        if (FeatureFlags.isEnabled()) {
            val systemPropertiesHelper = SystemPropertiesHelper
            // The alert is shown only when isNoticedInsufficientStorage() is false and the
            // available space is at most 200, in whatever unit getAvailableSpace returns;
            // setStorage() is called before the dialog appears.
            if (!systemPropertiesHelper.isNoticedInsufficientStorage()) {
                val space = DeviceMemory.getAvailableSpace()
                if (space <= 200L) {
                    systemPropertiesHelper.setStorage()
                    val title = getString(R.string.PTD1_Insufficient_Local_Storage_Space_title)
                    val content = getString(R.string.PTD1_Insufficient_Local_Storage_Space_tips)
                    showAlertDialogWithTitle(title, content)
                }
            }
        }
    }

    /**
     * Registers the view models as listeners on the singletons and wires click handlers; onDestroy
     * removes the location, key-command and TCP listeners and destroys BleManager.
     */
    override fun initListener() {
        ExecutionTracker.init()
        //定位
        LocationService2.getInstance().addOnLocationChangedListener(mainViewModel)
        KeyCommandSender.getInstance().addListener(mainViewModel)
        BleManager.getLazyInstance()
            .addDeviceSearchListener(bleViewModel)

        SmartTransferManager.getInstance().register(bleViewModel)

        TcpClient.getInstanceLazy().addListener(bleViewModel)

        // Foreground and background changes drive the TCP drop and heartbeat resume in
        // handleForegroundChange.
        ActivityProvider.addActiveCallback(object : ActivityProvider.ActiveCallback {
            override fun onActiveChanged(isForeground: Boolean) {
                handleForegroundChange(isForeground)
            }
        })
        // with(ViewUtils) brings setThrottledClickListener into scope; the close-upgrade and
        // service buttons use plain listeners.
        with(ViewUtils) {
            mBind.flEnterPage.setThrottledClickListener { onEnterFlightClick(it) }

            mBind.tvUserCenter.setThrottledClickListener { onUserCenterClick(it) }

            mBind.tvSchool.setThrottledClickListener { onSchoolClick(it) }

            mBind.tvAlbum.setThrottledClickListener { onAlbumClick(it) }

            mBind.layoutUpgradeApp.btnUpgradeApp.setThrottledClickListener { onUpgradeClick(it) }

            mBind.layoutUpgradeApp.ivCloseUpgrade.setOnClickListener { onCloseUpgradeClick(it) }

            mBind.tvQuickPass.setThrottledClickListener { onQuickPassClick(it) }
            mBind.llQuickPass.setThrottledClickListener { onQuickPassLayoutClick(it) }
        }

        mBind.ivService.setOnClickListener { onHelpToggleClick(it) }

        // Each CheckStorageBus event starts a new connection check in lifecycleScope.
        EventBus.subscribe(
            this@MainActivity,
            CheckStorageBus::class.java
        ) {
            lifecycleScope.launch {
                ConnectionCheckCoroutine().checkConnection()
            }
        }
    }

    /**
     * While the help panel is visible, a touch-down outside both the panel and the ivService
     * toggle slides the panel away. Leaving the toggle out means tapping it while the panel is
     * open keeps the panel open. Raw screen coordinates match getGlobalVisibleRect, and the event
     * still goes on to super, so the touch also reaches the view beneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (helpBinding?.root?.visibility == View.VISIBLE) {
                val rect = Rect()
                helpBinding?.root?.getGlobalVisibleRect(rect)
                val rect2 = Rect()
                mBind.ivService.getGlobalVisibleRect(rect2)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !rect2.contains(
                        ev.rawX.toInt(),
                        ev.rawY.toInt()
                    )
                ) {
                    helpBinding?.root?.let { hideServiceView(it) }
                }
            }
        }
        return super.dispatchTouchEvent(ev)

    }

    /**
     * Does nothing unless the view is visible; otherwise it slides the view right by the screen
     * width over 300 ms.
     */
    fun hideServiceView(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        val screenWidth = ResourceHelper.screenWidth(this)
        view.animate()
            .translationX(screenWidth.toFloat())
            .setDuration(300L)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Visibility changes only at the end, so the outside-touch check still sees
                // VISIBLE during the slide; resetting translationX to 0 leaves showServiceView a
                // known start.
                view.visibility = View.GONE
                helpBinding?.vServiceMask?.visibility = View.GONE
                view.translationX = 0f
            }
            .start()
    }

    /**
     * Places the view off-screen first and then animates it in; with a screen width of 1080 px,
     * the panel starts at translationX 1080 and eases to 0 over 300 ms, with the mask shown at
     * once.
     */
    fun showServiceView(view: View) {
        val screenWidth = ResourceHelper.screenWidth(this)
        view.translationX = screenWidth.toFloat()
        view.visibility = View.VISIBLE
        helpBinding?.vServiceMask?.visibility = View.VISIBLE
        view.animate()
            .translationX(0f)
            .setDuration(300L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Handlers bound with observe(this) stop with the lifecycle; the observeForever ones keep
     * running after onStop until onDestroy removes them.
     */
    override fun initObserver() {
        registerSimpleRxBus(
            LoginBus::class.java
        ) {
            syncLoginState(it)
        }
        //链接状态
        mainViewModel.getConnectStateLive().value =
            Pair(ConnectionManager.getInstance().getControlState(), ConnectState.DISCONNECT)
        mainViewModel.getConnectStateLive().observeForever(connectStateObserver)

        mainViewModel.getCamHeartbeatLive().observeForever(deviceConnectObserver)

        //连接wifi
        mainViewModel.getCameraLive().observeForever(wifiDirectObserver)

        bleViewModel.linkState.observeForever(wifiConnectedObserver)
        bleViewModel.exceptionEvent.observeForever(disconnectObserver)
        bleViewModel.deviceFound.observeForever(bleRestoreObserver)

        bleViewModel.wifiError.observe(this) { showDisconnectedUi() }

        bleViewModel.connectState.observeForever(wifiConnectStateObserver)

        // A BLE timeout closes the bind dialog and opens the gallery with flag 3.
        bleViewModel.timeoutError.observe(this@MainActivity) {
            dialogControl.hideBindDialog()
            jumpGallery(3)
        }

        mainViewModel.getDistanceFlow().observeForever(lowPowerObserver)
        mainViewModel.getAltitudeFlow().observeForever(countdownObserver)

        // While flying, scanning stops and quick-pass is disabled; searchDevice then runs in both
        // cases and itself disconnects BLE when flying.
        mainViewModel.isFlight().observe(this) { isFlight ->
            if (isFlight) {
                BleManager.getLazyInstance().stopScan()
                ViewUtils.setInteractiveAndAlpha(mBind.tvQuickPass, false)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.tvQuickPass, true)
            }
            searchDevice()
        }
        mainViewModel.getRecordLive().observe(this) {
            dismissLoadingDialog()
        }

        mainViewModel.getBatteryFlow().observeForever(switchingObserver)

        // Each true emission shows a new MainAppUpgradeFragment in flUpgradeApp; false does
        // nothing.
        smartTransferViewModel.getAppUpgradeEvent().observe(this@MainActivity) { showUpgrade ->
            if (showUpgrade) {
                with(FragmentTransactions) {
                    supportFragmentManager.show(AtomR.id.flUpgradeApp, MainAppUpgradeFragment())
                }
            }
        }

        deviceViewModel.getCommonToast().observe(this) { this.showCommonToast(it) }

        deviceViewModel.flightModeFlag.observe(this) { onFlagChanged(it) }

        // A null result is ignored. On success with a physical SIM, flightModeFlag is cleared,
        // which hides the eSIM dialog. Toasts appear only while the activity is active, and in
        // both outcomes the loading dialog is dismissed and the heartbeat timeout is reset.
        deviceViewModel.getSimSwitchResult().observe(this) { isSimSwitchSuccessful ->
            if (isSimSwitchSuccessful != null) {
                if (isSimSwitchSuccessful) {
                    if (deviceViewModel.getSimTypeLive().value == SimCardType.SIM) {
                        deviceViewModel.flightModeFlag.value = false
                    }
                    //SIM卡切换成功
                    if (isActive) {
                        with(ToastHelper) { showToast(R.string.Toast_Switching_Successfully) }
                    }
                } else {
                    //SIM卡切换失败
                    if (isActive) {
                        with(ToastHelper) { showToast(R.string.Toast_Switching_failed_please_try_again_later) }
                    }
                }
                dismissLoadingDialog()
                deviceViewModel.setHeartbeatTimeout(false)
            }
        }
        // The QR code is redrawn only when the dialog is showing and the EID actually changed.
        deviceViewModel.getEidLive().observe(this) { eid ->
            if (eid != null) {
                val esimDialog = dialogControl.esimDialog
                if (esimDialog != null && esimDialog.isShowing() && esimDialog.eid != eid) {
                    esimDialog.refreshQrCode(eid)
                }
            }
        }
        mainViewModel.getUsbPortStatus().observe(this) { usbPortStatus ->
            if (!UsbPortStatus.isExternalDevice(usbPortStatus)) {
                dialogControl.hideSmartTransferFailDialog()
            }
        }
        deviceViewModel.camHeartbeat.observeForever(camHeartbeatObserver)
        // The badge is visible for null or any non-zero count: 0 hides it, 3 shows "3", and null
        // shows the text "null". The help panel badge follows the same rule once inflated.
        messageViewModel.getUnreadCount().observe(this) {
            if (it == null || it != 0) {
                mBind.tvUnReadCount.visibility = View.VISIBLE
            } else {
                mBind.tvUnReadCount.visibility = View.GONE
            }
            mBind.tvUnReadCount.text = it.toString()
            helpBinding?.tvUnReadCount?.visibility = if (it != null && it == 0) {View.GONE} else {View.VISIBLE}
            helpBinding?.tvUnReadCount?.text = it.toString()
        }
    }

    /**
     * Used by the guide flow through the companion's toastBuilderOf; taps outside close the guide.
     */
    fun createGuideOptions(): GuidePage {
        return GuidePage.newInstance()
            .setEnterAnimation(MapAnimator.enterAnimation())
            .setExitAnimation(MapAnimator.exitAnimation())
            .setOutsideCancelable(true)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.colorSeventyPercent))
    }

    /**
     * 连接状态图标
     */
    fun getConnectStateIcon(state: ConnectState): Int {
        // The when covers all three ConnectState values; FeatureFlags chooses between the screen
        // and the regular image set.
        val isScreenDevice = FeatureFlags.isEnabled()
        return when (state) {
            ConnectState.FLIGHT_CONNECT -> if (isScreenDevice) {
                R.mipmap.img_screen_connect_state_flight_connect
            } else {
                R.mipmap.img_connect_state_flight_connect
            }

            ConnectState.RC_CONNECT -> if (isScreenDevice) {
                R.mipmap.img_screen_connect_state_remoter_connect
            } else {
                R.mipmap.img_connect_state_remoter_connect
            }

            ConnectState.DISCONNECT -> if (isScreenDevice) {
                R.mipmap.img_screen_connect_state_disconnect
            } else {
                R.mipmap.img_connect_state_disconnect
            }
        }
    }

    /**
     * 屏幕旋转刷新页面
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // isFinishLayout comes from BaseActivity and gates the redraw until the layout is done.
        if (isFinishLayout()) {
            LogUtil.e("MainActivity", "onConfigurationChanged width:${newConfig.screenWidthDp} height:${newConfig.screenHeightDp}")
            updateConnectImageOnConfig(
                mainViewModel.isConnect(),
                newConfig.screenHeightDp
            )
        }
    }

    /**
     * Uses the height from the new configuration; 720 dp gives getConnectBackground and 411 dp
     * gives getConnectTabletBackground. A disconnected or uninitialized state leaves the current
     * image alone.
     */
    fun updateConnectImageOnConfig(isConnect: Boolean, screenHeightDp: Int) {
        LogUtil.i("MainActivity", "isConnect:$isConnect screenHeightDp:$screenHeightDp curType:${DeviceType.current()} initialization:${checkInitialization()}")
        if (checkInitialization() && isConnect) {
            mBind.ivHomeBg.setImageResource(if (screenHeightDp >= 600) DroneModelResources.getConnectBackground() else DroneModelResources.getConnectTabletBackground())
        }
    }

    /**
     * 刷新连接背景图
     */
    fun updateConnectImage(isConnect: Boolean) {
        // The same 600 dp threshold as updateConnectImageOnConfig, read from the current
        // resources; when not connected, the plain home background is shown.
        LogUtil.i("MainActivity", "isConnect:$isConnect curType:${DeviceType.current()} screenHeightDp:${resources.configuration.screenHeightDp}")
        if (isConnect) {
            mBind.ivHomeBg.setImageResource(if (resources.configuration.screenHeightDp >= 600) DroneModelResources.getConnectBackground() else DroneModelResources.getConnectTabletBackground())
        } else {
            mBind.ivHomeBg.setImageResource(R.mipmap.icon_home_bg)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; locating starts only with all permissions granted and location
        // turned on, and jumpKernel stops it again.
        mainViewModel.checkGalleryState()
        //开始定位
        if (PermissionHelper.hasAllPermissions(this@MainActivity) && PermissionHelper.isLocationEnabled(this@MainActivity)) {
            LocationService2.getInstance().startLocating()
        }
        // Guide registration for the first-agree launch happens here rather than in initData.
        if (isFinishLayout() && firstAgreed) {
            initGuideListener()
        }
    }

    /**
     * 布局完成后显示首页引导
     */
    fun initGuideListener() {
        // Registration is one-shot: the first global layout removes the listener and checks
        // whether the guide should start.
        window.decorView.rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                window.decorView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A missing key_main_guide counts as true, meaning the guide still needs to be
                // shown.
                val guideShown = PreferenceStore.Factory.getInstance().getBoolean("key_main_guide", true)
                if (guideShown && !guideSuppressed) {
                    lifecycleScope.launch {
                        GuideSetupCoroutine(this@MainActivity).setupGuide()
                    }
                }
            }
        })
    }

    /**
     * setIntent makes later reads of intent return this one. key_to_login defaults to true, so any
     * new intent while logged out opens LoginActivity unless it carries false.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        val newIntent = this.intent
        val isLogoutAction = newIntent?.getBooleanExtra("key_to_login", true) ?: true
        if (!LoginUtil.isLoggedIn() && isLogoutAction) {
            startActivity(Intent(this@MainActivity, LoginActivity::class.java))
        }
    }

    /**
     * Permissions are requested 300 ms after start only once key_main_guide is false; while it is
     * true, nothing is requested here.
     */
    override fun onStart() {
        super.onStart()
        val isShowGuide = PreferenceStore.Factory.getInstance()
            .getBoolean("key_main_guide", true)
        if (!isShowGuide) {
            lifecycleScope.launch {
                delay(300)
                requestAllPermissions()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Removes each observeForever observer registered in initObserver, along with the receiver and
     * the singleton listeners, so none of them keep calling into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached before the receiver is unregistered.
        networkReceiver?.let {
            it.removeListener(smartTransferViewModel)
            unregisterReceiver(it)
        }
        LocationService2.getInstance().apply {
            this.stopLocating()
            this.removeOnLocationChangedListener(mainViewModel)
        }
        KeyCommandSender.getInstance().removeListener(mainViewModel)
        TcpClient.getInstanceLazy().removeListener(bleViewModel)
        BleManager.getLazyInstance().destroy()
        mainViewModel.getConnectStateLive().removeObserver(connectStateObserver)

        mainViewModel.getCamHeartbeatLive().removeObserver(deviceConnectObserver)
        mainViewModel.getCameraLive().removeObserver(wifiDirectObserver)

        bleViewModel.linkState.removeObserver(wifiConnectedObserver)
        bleViewModel.exceptionEvent.removeObserver(disconnectObserver)
        bleViewModel.deviceFound.removeObserver(bleRestoreObserver)

        bleViewModel.connectState.removeObserver(wifiConnectStateObserver)
        mainViewModel.getDistanceFlow().removeObserver(lowPowerObserver)
        mainViewModel.getAltitudeFlow().removeObserver(countdownObserver)
        mainViewModel.getBatteryFlow().removeObserver(switchingObserver)
        SdCardManager.cancelCheckJob()
        DataClearerManager.stopMonitoring()
        deviceViewModel.camHeartbeat.removeObserver(camHeartbeatObserver)
        deviceViewModel.stopCamRecord()
        ExecutionTracker.release()

    }

    /**
     * When FeatureFlags is enabled, back is consumed and does nothing; otherwise every tracked
     * activity is popped before the default handling runs.
     */
    override fun onBackPressed() {
        if (!FeatureFlags.isEnabled()) {
            ActivityProvider.popAll()
            super.onBackPressed()
        }
    }

    /**
     * Stops the loading dialog but leaves it up for 3000 ms before hiding it.
     */
    fun startWifiDirectFail() {
        dialogControl.stopLoadingDialog()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            dialogControl.hideLoadingDialog()
        }
    }

    /**
     * 进入飞行页面
     */
    fun onEnterFlightClick(view: View) {
        // While in real Wi-Fi direct, the user must confirm leaving it; otherwise location
        // permission is requested with an AllPermissionCallback.
        if (mainViewModel.inRealWifiDirect()) {
            dialogControl.showExitFastTransmitDialog(ExitWifiDirectAction(this))
        } else {
            PermissionHelper.requestLocation(this@MainActivity, AllPermissionCallback(this))
        }
    }

    /**
     * 个人中心
     */
    fun onUserCenterClick(view: View) {
        startActivity(Intent(this, UserCenterActivity::class.java))
    }

    /**
     * 飞行学校
     */
    fun onSchoolClick(view: View) {
        startActivity(Intent(this, FlySchoolActivity::class.java))
    }

    /**
     * 本地相册
     */
    fun onAlbumClick(view: View) {
        jumpGallery(1)
    }

    /**
     * 升级更新
     */
    fun onUpgradeClick(view: View) {
        // A missing upgrade result, data or appPkg makes the click a no-op through the elvis
        // return.
        OtaDownloadHelper.upgradeAppInMarket(this, smartTransferViewModel.getUpgradeResultLiveData().value?.data?.appPkg ?: return)
    }

    /**
     * 关闭版本更新弹框
     */
    fun onCloseUpgradeClick(view: View) {
        mBind.layoutUpgradeApp.root.visibility = View.GONE
    }

    /**
     * 快速传收
     */
    fun onQuickPassClick(view: View) {
        // When the flag is on, the detail screen opens directly; otherwise an external USB device
        // blocks the transfer with the failure dialog.
        if (FeatureFlags.isEnabled()) {
            startActivity(Intent(this, GalleryFastTransmitDetailActivity::class.java))
            return
        }
        if (UsbPortStatus.isExternalDevice(mainViewModel.getUsbPortStatus().value)) {
            dialogControl.showSmartTransferFailDialog()
            return
        }
        startGalleryFastTransmit(false)
    }

    /**
     * 快速传收（已连接时进入相册）
     */
    fun onQuickPassLayoutClick(view: View) {
        // While already in real Wi-Fi direct, the strip opens the gallery with flag 2 rather than
        // starting a new transfer.
        if (mainViewModel.inRealWifiDirect()) {
            jumpGallery(2)
        } else if (UsbPortStatus.isExternalDevice(mainViewModel.getUsbPortStatus().value)) {
            dialogControl.showSmartTransferFailDialog()
        } else {
            startGalleryFastTransmit(false)
        }
    }

    /**
     * 显示服务页面
     */
    fun onHelpToggleClick(it: View) {
        // The ViewStub is inflated only on the first click; post delays the slide-in to a later
        // main-thread message after the new view is attached. Later clicks re-show a hidden panel
        // and ignore a visible one.
        val binding = helpBinding
        if (binding == null) {
            val inflatedView = mBind.vsService.inflate()
            helpBinding = HelpBinding.bind(inflatedView)
            setupHelpLayout()
            inflatedView.post {
                showServiceView(inflatedView)
            }
            return
        } else {
            if (binding.root.visibility == View.VISIBLE) {
                return
            }
            showServiceView(binding.root)
        }
    }

    fun setupHelpLayout() {
        // Service data is loaded once, when the panel is first inflated.
        messageViewModel.loadServiceData()
        helpBinding?.let { binding ->
            with(ViewUtils) {
                binding.webLay.setThrottledClickListener { onLoginPromptClick(it) }
                // 拨打电话
                binding.telLay.setThrottledClickListener { onTelephoneClick(it) }
                // 发送邮件
                binding.emailLay.setThrottledClickListener { onEmailClick(it) }
            }
        }

    }

    fun onLoginPromptClick(it: View) {
        // With no network, only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            with(ToastHelper) { showToast(R.string.Toast_Networka_abnormality) }
            return
        }
        messageViewModel.startOnlineService(this)
    }

    /**
     * 拨打电话
     */
    fun onTelephoneClick(it: View) {
        // key_type 1 selects the phone contact view, and onEmailClick passes 2.
        startActivity(Intent(this, ContactActivity::class.java).putExtra("key_type", 1))
    }

    /**
     * 发送邮件
     */
    fun onEmailClick(it: View) {
        startActivity(Intent(this, ContactActivity::class.java).putExtra("key_type", 2))
    }

    /**
     * Shows a centered tip dialog with a single acknowledge button.
     */
    fun showAlertDialogWithTitle(string: String, string1: String) {
        DialogHelper.getInstance().showTipDialog(
            this,
            string,
            string1,
            getString(R.string.Button_I_know),
            gravity = Gravity.CENTER
        )
    }

    /**
     * 无人机连接外部设备时无法开启快传
     */
    fun showSmartTransferUnavailable() {
        // The cast requires the current context to be a FragmentActivity.
        val context = ActivityProvider.currentContext(this)
        val dialogHelper = DialogHelper.getInstance()
        val activity = context as FragmentActivity
        val title = getString(R.string.Popup_Failed_to_Start_SmartTransfer_title)
        val content = context.getString(R.string.Popup_SmartTransfer_is_not_available_as_the_drone_is_connected_to_an_external_device)
        dialogHelper.showAlertDialog(activity, title, content, context.getString(R.string.Button_I_know))
    }

    /**
     * Nothing is shown while the activity is inactive. A promptId other than -1 wins over
     * promptContent, and param1, when non-empty, fills the format: a text of "%s saved" with
     * param1 "A1" shows "A1 saved". With promptId -1 and empty promptContent, no toast appears.
     */
    fun showCommonToast(toast: CommonToast) {
        if (!isActive) return

        with(ToastHelper) {
            if (toast.promptId != -1) {
                if (!TextUtils.isEmpty(toast.param1)) {
                    val format = String.format(getString(toast.promptId), toast.param1)
                    showToast(format, toast.duration)
                } else {
                    showToast(toast.promptId, toast.duration)
                }
            } else if (!TextUtils.isEmpty(toast.promptContent)) {
                if (!TextUtils.isEmpty(toast.param1)) {
                    val format = String.format(toast.promptContent, toast.param1)
                    showToast(format, toast.duration)
                } else {
                    showToast(toast.promptContent, toast.duration)
                }
            }
        }
    }

    /**
     * True shows the eSIM activation dialog with the current EID, which may be null, and the
     * sim-inserted state; false hides it.
     */
    fun onFlagChanged(b1: Boolean) {
        if (b1) {
            val eid = deviceViewModel.getEidLive().value
            val hasSim = deviceViewModel.camHeartbeat.value?.isSimInserted() ?: false
            dialogControl.showEsimActivationDialog(
                eid,
                hasSim,
                SwitchWithLoadingAction(this)
            )
        } else {
            dialogControl.hideEsimDialog()
        }
    }

    /**
     * 注册网络监控
     */
    fun registerNetworkReceiver() {
        // apply returns the receiver itself, so let registers the same object; a null receiver
        // skips both steps.
        networkReceiver
            ?.apply {
                this.addListener(smartTransferViewModel)
            }
            ?.let {
                registerReceiver(it, IntentFilter().apply {
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                })
            }

    }

    /**
     * Only the first element of the pair is used. FLIGHT_CONNECT gives a left-aligned button with
     * a 30 dp margin, the blue background and the occupied dialog. Any other state centers the
     * button, turns it gray and hides every dialog, and only DISCONNECT resets the GPS value to 0.
     */
    fun onConnectStateChanged(appInfo: Pair<ConnectState, ConnectState>) {
        LogUtil.e("MainActivity", "ConnectState=" + appInfo.first)
        mBind.ivConnectState.background =
            ResourceHelper.getDrawable(
                this,
                getConnectStateIcon(appInfo.first)
            )
        val connectState = appInfo.first
        updateConnectImage(connectState == ConnectState.FLIGHT_CONNECT)
        if (connectState == ConnectState.FLIGHT_CONNECT) {
            mBind.btnEnterFlightPage.text = getString(R.string.Home_Start_flying)
            ViewUtils.setRightDrawable(mBind.btnEnterFlightPage, ResourceHelper.getDrawable(this, R.mipmap.icon_logon_back), ResourceHelper.getDimensionPx(this, R.dimen.dp_25))
            val layoutParams = mBind.btnEnterFlightPage.layoutParams
            // The params are changed in place and then reassigned so the button lays itself out
            // again.
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.LEFT
                layoutParams.leftMargin = ResourceHelper.getDimensionPx(this, R.dimen.dp_30)
                mBind.btnEnterFlightPage.layoutParams = layoutParams
            }
            mBind.tvEquipmentState.text = getString(R.string.Me_My_Equipment_Connected)
            mBind.flEnterPage.background = ResourceHelper.getDrawable(this, R.drawable.bg_enter_flight_page_blue)
            dialogControl.showOccupiedDialog()
        } else {
            mBind.btnEnterFlightPage.text = getString(R.string.ATOM_3_Button_Connect_to_Drone)
            ViewUtils.clearCompoundDrawables(mBind.btnEnterFlightPage)
            val layoutParams = mBind.btnEnterFlightPage.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.CENTER
                layoutParams.leftMargin = 0
                mBind.btnEnterFlightPage.layoutParams = layoutParams
            }
            mBind.tvEquipmentState.text = getString(R.string.Me_My_Equipment_Not_connected)
            mBind.flEnterPage.background = ResourceHelper.getDrawable(this, R.drawable.bg_enter_flight_page_gray)
            dialogControl.hideAllDialogs()
            if (appInfo.first == ConnectState.DISCONNECT) {
                mainViewModel.getGpsLive().value = 0L
            }
        }
    }

    /**
     * 显示快传断开页面
     */
    fun showSmartTransferDisconnect() {
        // Each call adds a new fragment instance to flSmartTransferDisconnect.
        with(FragmentTransactions) {
            supportFragmentManager.add(AtomR.id.flSmartTransferDisconnect, FragmentSmartTransferDisconnect())
        }
    }

    /**
     * Mirrors the value into receiveEvent. On false, it shows the search UI if any devices were
     * found, and the disconnected UI otherwise. On true, it shows the occupied dialog until the
     * TCP link is up, then the connected UI.
     */
    fun handleWifiDirectState(it: Boolean) {
        LogUtil.e("MainActivity", "inWifiDirect=$it")
        bleViewModel.receiveEvent.value = it
        val isLinked = bleViewModel.linkState.value == true
        if (!it) {
            if (bleViewModel.getFoundDevices().size > 0) {
                dialogControl.hideOccupiedDialog()
                showWifiSearchUi()
            } else {
                dialogControl.hideOccupiedDialog()
                showDisconnectedUi()
            }
            return
        }
        if (!isLinked) {
            dialogControl.showOccupiedDialog()
        } else {
            dialogControl.hideLoadingDialog()
            showConnectedUi()
        }
    }

    /**
     * A lost link tears down every connection and closes the loading dialog.
     */
    fun handleConnectedState(it: Boolean) {
        if (it) {
            mainViewModel.enterWifiDirect2()
        } else {
            mainViewModel.disconnectAll()
            dialogControl.hideLoadingDialog()
        }
    }

    fun handleWifiConnectState(wifiConnectState: WifiConnectState) {
        LogUtil.e("MainActivity", "wifiConnectState=$wifiConnectState")
        // Both failure states are acted on only while isConnect() is true; every other state is
        // ignored.
        if (mainViewModel.isConnect()) {
            when (wifiConnectState) {
                WifiConnectState.CONNECT_BLE_FAIL -> startWifiDirectFail()
                WifiConnectState.CONNECT_WIFI_FAIL -> {
                    startWifiDirectFail()
                    return
                }

                else -> {}
            }
        }
    }

    /**
     * 低电量倒计时弹框
     */
    fun showLowPowerCountdown(it: Int) {
        // A positive value shows either the landing dialog or the plain low-power dialog,
        // depending on isLowPowerLanding; zero or less hides both.
        LogUtil.d("lowPowerCountDown $it")
        if (it > 0) {
            if (mainViewModel.isLowPowerLanding()) {
                dialogControl.showLowPowerLandingDialog(it)
                return
            }
            dialogControl.showLowPowerDialog(it)
            return
        }
        dialogControl.hideLowPowerDialog()
        dialogControl.hideLowPowerLandingDialog()
    }

    fun updateCountdown(it: Int) {
        if (it > 0) {
            dialogControl.showCountdownDialog(it)
            return
        }
        dialogControl.hideCountdownDialog()
    }

    /**
     * Going to the background during real Wi-Fi direct marks auto-connect as pending and drops
     * TCP. Coming back clears the pending mark and restarts the heartbeat only when the current
     * SSID contains "Atom"; otherwise the mark is still cleared and nothing restarts.
     */
    fun handleForegroundChange(isForeground: Boolean) {
        if (isForeground) {
            if (FlightSettings.isAutoConnectPending()) {
                FlightSettings.setAutoConnectPending(false)
                val connectedSsid = SmartTransferManager.getInstance().getConnectedSsid()
                if (connectedSsid != null && connectedSsid.contains("Atom")) {
                    bleViewModel.startHeartbeat()
                    return
                }
            }
        } else if (mainViewModel.inRealWifiDirect()) {
            FlightSettings.setAutoConnectPending(true)
            TcpClient.getInstanceLazy().disconnect()
        }
    }

    /**
     * 开启Wi-Fi直连快传
     */
    fun startWifiDirect() {
        // After a 200 ms delay, nothing happens when checkVpn returns true or when the cached
        // flight info is missing or invalid.
        lifecycleScope.launch {
            delay(200)
            if (!checkVpn(OpenWebPageAction(this@MainActivity))) {
                val flight = DeviceState.getFlight()
                if (flight != null && flight.isValid()) {
                    dialogControl.showLoadingDialog()
                    val ssid = flight.getWifiSsid()
                    val connectedSsid = SmartTransferManager.getInstance().getConnectedSsid()
                    // A substring match against the drone SSID counts as already joined, so only
                    // the heartbeat restarts.
                    if (connectedSsid != null && connectedSsid.contains(ssid)) {
                        bleViewModel.startHeartbeat()
                    } else {
                        lifecycleScope.launch {
                            // The drone's BLE name carries its Wi-Fi SSID; the BLE link hands over the
                            // Wi-Fi credentials and BleViewModel.connectWifi joins it.
                            if (!bleViewModel.connectDevice(ssid)) dialogControl.hideLoadingDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示发现无人机状态
     */
    fun showWifiSearchUi() {
        // Shows the strip with the drone-found label and starts the blinking frame.
        mBind.llQuickPass.visibility = View.VISIBLE
        mBind.ivQuickPassFrame.visibility = View.VISIBLE
        mBind.tvQuickPass.visibility = View.GONE
        mBind.ivDroneFound.visibility = View.VISIBLE
        mBind.tvQuickPassState.setText(R.string.Drone_found)
        startFrameAnimation()
    }

    /**
     * 刷新搜索状态
     */
    fun refreshSearchState() {
        // While TCP is connected, the connected strip drawn by showConnectedUi is left as it is.
        if (!TcpClient.getInstanceLazy().isConnected()) {
            mBind.llQuickPass.visibility = View.VISIBLE
            mBind.ivQuickPassFrame.visibility = View.VISIBLE
            mBind.tvQuickPass.visibility = View.GONE
            showWifiSearchUi()
        }
    }

    /**
     * 断开连接UI
     */
    fun showDisconnectedUi() {
        // Hides the strip, shows the plain quick-pass button and stops the blink.
        mBind.llQuickPass.visibility = View.GONE
        mBind.ivQuickPassFrame.visibility = View.GONE
        mBind.tvQuickPass.visibility = View.VISIBLE
        cancelFrameAnimation()
    }

    fun showConnectedUi() {
        mBind.llQuickPass.visibility = View.VISIBLE
        mBind.ivQuickPassFrame.visibility = View.VISIBLE
        mBind.tvQuickPass.visibility = View.GONE
        mBind.ivDroneFound.visibility = View.GONE
        val connectedSsid = SmartTransferManager.getInstance().getConnectedSsid()
        // When the SSID is unknown, the previous label text stays.
        if (connectedSsid != null) {
            mBind.tvQuickPassState.text = getString(R.string.Home_xx_connected, connectedSsid)
        }
        cancelFrameAnimation()
    }

    /**
     * 取消图标动画
     */
    fun cancelFrameAnimation() {
        // The reference is kept; after cancel, isStarted is false, so the next startFrameAnimation
        // builds a new animator.
        frameAnimator?.cancel()
    }

    /**
     * 图标闪烁动画
     */
    fun startFrameAnimation() {
        if (frameAnimator?.isStarted == true) return
        frameAnimator = with(ViewUtils) { mBind.ivQuickPassFrame.startBlinking() }
    }

    /**
     * When connected, this starts the transfer directly or after confirmation in
     * StartGalleryFastTransmitDialog. Otherwise it resets the BLE connect state to DEFAULT and
     * shows the fast-transmit dialog.
     */
    override fun showWifiDirectDialog(isDirectStart: Boolean) {
        if (mainViewModel.isConnect()) {
            if (isDirectStart) {
                startWifiDirect()
            } else {
                val dialog = StartGalleryFastTransmitDialog()
                dialog.onStartClick = { startWifiDirect() }
                dialog.show(this)
            }
        } else {
            bleViewModel.connectState.value = WifiConnectState.DEFAULT
            dialogControl.showFastTransmitDialog()
        }
    }

    /**
     * 搜索设备
     */
    fun searchDevice() {
        // Called by the 40-second poll and by the isFlight observer. The gates run in order: real
        // Wi-Fi direct or the flag stops it, Bluetooth off or flying disconnects BLE, and then
        // inactivity, an open fast-transmit dialog or a still-valid BLE state each stop it. Only
        // after all of these does BLE connect start.
        if (mainViewModel.inRealWifiDirect() || FeatureFlags.isEnabled()) {
            return
        }
        if (!BluetoothUtil.isEnabled(this) || mainViewModel.isFlight().value == true) {
            bleViewModel.disconnectAll()
            showDisconnectedUi()
            return
        }
        if (!isActive) {
            return
        }

        if (dialogControl.isFastTransmitShowing) {
            return
        }
        if (!bleViewModel.isStateInvalid())
            return
        showDisconnectedUi()
        bleViewModel.connect()
    }

    /**
     * 跳转相册
     */
    fun jumpGallery(flg: Int) {
        // The flag is only logged; nothing opens if GalleryActivity is already open, and any
        // camera state other than IDLE, compared by identity, shows a toast.
        LogUtil.d("MainActivity jumpGallery flag:$flg")
        if (ActivityProvider.isActivityOpen(GalleryActivity::class.java)) {
            LogUtil.d("MainActivity jumpGallery activity already exists")
            return
        }
        if (mainViewModel.getCameraState() !== TrackingState.IDLE) {
            val message = getString(R.string.Toast_During_shooting_unable_to_view_the_album_files)
            with(ToastHelper) { showToast(message) }
        } else {
            val intent = Intent(this, GalleryActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 定位权限全部授予后进入飞行页面
     */
    fun jumpKernel() {
        // Nothing opens if KernelActivity is already open. Otherwise it opens with a plain start
        // when the flag is on, or with a right-slide animation and an empty result callback when
        // it is off, and location updates then stop.
        LogUtil.e("MainActivity", "onGpsAllGranted")
        LocalFileManager.getInstance().ensureDirectories()
        if (ActivityProvider.isActivityOpen(KernelActivity::class.java)) {
            return
        }
        LogUtil.e("MainActivity", "jumpKernelActivity")

        val intent = Intent(this, KernelActivity::class.java)
        if (FeatureFlags.isEnabled()) {
            startActivity(intent)
        } else {
            val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.trans_in_right, R.anim.trans_out_right)
            registerActivityForSimpleResult(intent, options) { }
        }

        LocationService2.getInstance().stopLocating()
    }

    fun requestAllPermissions() {
        // Called from onStart once the guide key is false.
        PermissionHelper.requestPermissions(this, GrantPermissionCallback())
    }

    /**
     * 同步登录状态
     */
    fun syncLoginState(loginBus: LoginBus) {
        // Overwrites the value seeded from LoginUtil in initData.
        mainViewModel.getWifiDirectLive().value = loginBus.isLogin
    }

    // For the helper classes beside this activity.
    companion object {
        /**
         * These accessors expose private members and methods to code outside the class.
         */
        fun mainViewModelOf(activity: MainActivity) = activity.mainViewModel

        fun bleViewModelOf(activity: MainActivity) = activity.bleViewModel

        fun deviceViewModelOf(activity: MainActivity) = activity.deviceViewModel

        /**
         * Setting true stops a pending guide layout callback from launching the guide.
         */
        fun setGuideSuppressed(activity: MainActivity, suppressed: Boolean) {
            activity.guideSuppressed = suppressed
        }

        /**
         * Returns the GuidePage options from createGuideOptions.
         */
        fun toastBuilderOf(activity: MainActivity) = activity.createGuideOptions()

        /**
         * Always passes false, so the connected path goes through the confirmation dialog.
         */
        fun showWifiDialogOf(activity: MainActivity) = activity.showWifiDirectDialog(false)

        fun showAlertDialogOf(activity: MainActivity, title: String, content: String) =
            activity.showAlertDialogWithTitle(title, content)

        fun jumpKernelOf(activity: MainActivity) = activity.jumpKernel()

        fun startWifiDirectFailOf(activity: MainActivity) = activity.startWifiDirectFail()
    }
}
