/*
 * A debug screen that shows live 4G-link, SIM, device and app token state, and lets the user
 * toggle 4G and the SIM card. Values come from LiveData observers on five activity-scoped view
 * models, from AppEventBus subscriptions, from the SignalChangeNotifier callback (outside
 * production only), and from a coroutine that reads network availability every 2 seconds while the
 * fragment is resumed. The two switch listeners check preconditions in a fixed order. When every
 * check passes, they send a command through KeyCommandSender; otherwise they show a toast and put
 * the switch back. Registration happens in initData and is undone in onDestroy; polling is started
 * in onResume and stopped in onPause.
 */
package com.torrelin.atom.fragments.debug

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.RtmConnectInfo
import com.torrelin.atom.bean.SignalStrengthBean
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import unnamed.AgoraViewModel
import unnamed.AppEnvironment
import unnamed.AppEventBus
import unnamed.AppRtcEvent
import unnamed.AppRtmEvent
import unnamed.AppTopicEvent
import unnamed.CameraCommands2
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.ConnectionReason
import unnamed.ConnectionState
import unnamed.DeviceTokenEvent
import unnamed.FeatureFlags
import unnamed.FlightViewModel
import unnamed.FragmentDebug4GLinkBinding
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RemoterViewModel
import unnamed.SignalChangeNotifier
import unnamed.SignalStrengthListener
import unnamed.SimCardType
import unnamed.SimStatus
import unnamed.TimeFormatter

/**
 * Implements SignalStrengthListener so it can be registered with SignalChangeNotifier and receive
 * onSignalStrength. The view models come from activityViewModels, so they are shared with other
 * fragments of the same activity rather than owned by this screen.
 */
class Debug4GLinkFragment : BaseFragment<FragmentDebug4GLinkBinding>(), SignalStrengthListener {
    /**
     * Handle of the network polling loop. Null means no loop is running: startPolling launches
     * only when it is null, and stopPolling cancels it and sets it back to null.
     */
    private var pollJob: Job? = null
    private val debugViewModel: KernelViewModel by activityViewModels()
    private val linkViewModel: AgoraViewModel by activityViewModels()
    private val signalViewModel: CameraViewModel by activityViewModels()
    private val remoteViewModel: RemoterViewModel by activityViewModels()
    private val flightViewModel: FlightViewModel by activityViewModels()


    /**
     * Writes nothing unless the debug-log feature flag is on; when it is, the line goes out under
     * this class's TAG.
     */
    private fun logDebug(log: String) {
        if (FeatureFlags.isDebugLogEnabled()) {
            LogUtil.infoWithTag(TAG, log)
        }
    }

    /**
     * Missing readings are shown as 0. For example, rsrp null, rssi -70 and snr 5 gives "rsrp: 0,
     * rssi: -70, snr: 5". The log line is that text prefixed with the current time.
     */
    override fun onSignalStrength(signal: SignalStrengthBean) {
        val builder = StringBuilder()
            .append(TimeFormatter.now())
            .append(" rsrp: ").append(signal.rsrp ?: 0)
            .append(", rssi: ").append(signal.rssi ?: 0)
            .append(", snr: ").append(signal.snr ?: 0)
        logDebug(builder.toString())
        // The text view is not set directly from the callback; the update is placed in a block
        // handed to FragmentToast.launchDefault.
        FragmentToast.launchDefault(this) {
            mBind.tvSignal.text = "rsrp: ${signal.rsrp ?: 0}, rssi: ${signal.rssi ?: 0}, snr: ${signal.snr ?: 0}"
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDebug4GLinkBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentDebug4GLinkBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Development is checked before test, and any environment that is neither is labelled as
        // production.
        mBind.tvEnv.text = if (AppEnvironment.isDevelopment()) {
            "当前环境：开发环境"
        } else if (AppEnvironment.isTest()) {
            "当前环境：测试环境"
        } else {
            "当前环境：正式环境"
        }
        // Registration is skipped in production; onDestroy makes the same check, so unregister and
        // release run only when registration did. The listener is registered after reset.
        if (!FeatureFlags.isProduction()) {
            SignalChangeNotifier.get().reset()
            SignalChangeNotifier.get().register(this)
        }
    }

    override fun initListener() {
        // `it` is the new checked state. Checks run in this order: device connection, login, 4G
        // switch enabled, then camera recording. Only the last case sends a command.
        mBind.switch4g.setOnCheckChangeListener {
            if (!debugViewModel.isConnect()) {
                FragmentToast.showToast(this, "未连接设备")
                // When no device is connected, the switch is forced off. Later failures flip it
                // back to the state it had before the user's tap.
                mBind.switch4g.isChecked = false
                return@setOnCheckChangeListener
            }
            val isLogin = LoginUtil.isLogin()
            if (!isLogin) {
                FragmentToast.showToast(this, "请登录账号")
                mBind.switch4g.isChecked = !mBind.switch4g.isChecked
                return@setOnCheckChangeListener
            }
            if (linkViewModel.isSwitchEnabled()) {
                if (linkViewModel.isCamRecording()) {
                    // Sends 1 when the switch was turned on and 0 when it was turned off. The
                    // switch keeps its new position, and a later fourGEnabledLive value overwrites
                    // it.
                    KeyCommandSender.getInstance().setValue(
                        CameraCommands2.getCenterFocusModeCommand(), if (it) 1 else 0
                    )
                    return@setOnCheckChangeListener
                } else {
                    FragmentToast.showToast(this, "4G功能不可用")
                    mBind.switch4g.isChecked = !mBind.switch4g.isChecked
                    return@setOnCheckChangeListener
                }
            } else {
                FragmentToast.showToast(this, "4G增强图传未开启")
                mBind.switch4g.isChecked = !mBind.switch4g.isChecked
                return@setOnCheckChangeListener
            }

        }
        // SIM switch checks, in order: device connection, camera flag, camera online or SIM card
        // type, not flying, camera not ready, no switch already pending. Each refusal shows a
        // toast and flips the switch back.
        mBind.switchSim.setOnCheckChangeListener {
            if (!debugViewModel.isConnect()) {
                FragmentToast.showToast(this, "未连接设备")
                mBind.switchSim.isChecked = false
                return@setOnCheckChangeListener
            }
            if (linkViewModel.isCamFlagSet()) {
                // Passes when the camera is online, or when it is offline but the reported card
                // type is SIM.
                if (linkViewModel.isCamOnline()
                    || (!linkViewModel.isCamOnline() && linkViewModel.simCardTypeLive.value == SimCardType.SIM)
                ) {
                    // Only a switchLive value of exactly true blocks the change; null and false
                    // both let it continue.
                    if (flightViewModel.switchLive.value != true) {
                        if (!linkViewModel.isCamReady()) {
                            // A true heartbeatFlag makes the listener refuse with a "switching"
                            // toast. Otherwise it calls setHeartbeatTimeout(true) before sending
                            // the command; the simSwitchResultLive observer below calls
                            // setHeartbeatTimeout(false) again.
                            if (linkViewModel.heartbeatFlag.value != true) {
                                linkViewModel.setHeartbeatTimeout(true)
                                KeyCommandSender.getInstance().setValue(
                                    CameraCommands2.getFormatCardCommand, if (it) 1 else 0
                                )
                            } else {
                                FragmentToast.showToastResource(this, R.string.Toast_Switching)
                                mBind.switchSim.isChecked = !mBind.switchSim.isChecked
                            }
                        } else {
                            FragmentToast.showToast(
                                this, "4G图传下，无法切换SIM卡。"
                            )
                            mBind.switchSim.isChecked = !mBind.switchSim.isChecked
                        }
                    } else {
                        FragmentToast.showToast(
                            this, "飞行中，无法切换SIM卡。"
                        )
                        mBind.switchSim.isChecked = !mBind.switchSim.isChecked
                    }
                } else {
                    FragmentToast.showToast(this, "SIM卡未插入")
                    mBind.switchSim.isChecked = !mBind.switchSim.isChecked
                }
            } else {
                FragmentToast.showToast(this, "4G模块未接入")
                mBind.switchSim.isChecked = !mBind.switchSim.isChecked
            }

        }
    }

    override fun initObserver() {
        // Only the first element of the pair is read. DISCONNECT resets every device line.
        // RC_CONNECT resets only the aircraft, camera and module lines, keeping the remote
        // controller heartbeat, SN, storage, 4G start error, RTM and phone signal lines. Any other
        // state leaves all text as it is, for the observers below to fill.
        debugViewModel.connectState.observe(this) {
            when (it.first) {
                ConnectState.DISCONNECT -> {
                    mBind.tvRemoteHeartbeat.text = "遥控器心跳:未获取"
                    mBind.tvFlightSn.text = "飞行器SN:未获取"
                    mBind.tvRemoteSn.text = "遥控器SN:未获取"
                    mBind.tvStorage.text = "遥控存储信息:未获取"
                    mBind.tvCamHeartbeat.text = "相机心跳:未获取"
                    mBind.tvVideoBitrate.text = "视频码率:未获取"
                    mBind.tv4gStartAbnormal.text = "4G开启异常状态:未获取"
                    mBind.tvRtm.text = "登录RTM:未登录"
                    mBind.tvPhoneSignal.text = "手机信号值:未获取"
                    mBind.tv4gModuleStatus.text = "4G模组状态:未获取"
                    mBind.tv4gVersion.text = "4G模块软件版本号:未获取"
                    mBind.tvSimStatus.text = "SIM卡状态上报:未获取"
                    mBind.tvLicenseError.text = "licence错误上报:未获取"
                    mBind.tvActivation.text = "飞行器激活状态:未获取"

                }

                ConnectState.RC_CONNECT -> {
                    mBind.tvFlightSn.text = "飞行器SN:未获取"
                    mBind.tvCamHeartbeat.text = "相机心跳:未获取"
                    mBind.tvVideoBitrate.text = "视频码率:未获取"
                    mBind.tv4gModuleStatus.text = "4G模组状态:未获取"
                    mBind.tv4gVersion.text = "4G模块软件版本号:未获取"
                    mBind.tvSimStatus.text = "SIM卡状态上报:未获取"
                    mBind.tvLicenseError.text = "licence错误上报:未获取"
                    mBind.tvActivation.text = "飞行器激活状态:未获取"
                }

                else -> {

                }
            }
        }
        // Both a null heartbeat and a null status text fall back to the placeholder.
        linkViewModel.camHeartbeat.observe(this) {
            val text = it?.getStatusText()
            if (text != null) {
                mBind.tvCamHeartbeat.text = text
            } else {
                mBind.tvCamHeartbeat.text = "相机心跳:未获取"
            }

        }
        signalViewModel.ratioSelectLive.observe(this) {
            mBind.tvCamDebug.text = "相机调试信息:${it.debugText}"
        }
        linkViewModel.activationStatusLive.observe(this) {
            if (it != null) {
                mBind.tvActivation.text = it
            } else {
                mBind.tvActivation.text = "飞行器激活状态:未获取"
            }
        }
        // A null value counts as off.
        linkViewModel.fourGEnabledLive.observe(this) {
            mBind.switch4g.isChecked = it == true
        }
        remoteViewModel.statusData.observe(this) {
            val status = it
            // A null status and a null serial number both show the placeholder.
            status?.serialNumber?.let { sn ->
                mBind.tvRemoteSn.text = "遥控器SN:${sn}"
            } ?: run {
                mBind.tvRemoteSn.text = "遥控器SN:未获取"
            }
        }
        // A null profile leaves the current text untouched; an empty or null SN shows the
        // placeholder.
        flightViewModel.flightProfileLive.observe(this) {
            if (it != null) {
                if (!TextUtils.isEmpty(it.flightSn)) {
                    mBind.tvFlightSn.text = "飞行器SN:${it.flightSn}"
                } else {
                    mBind.tvFlightSn.text = "飞行器SN:未获取"

                }

            }
        }
        // Any SIM switch result clears the pending-switch flag
        linkViewModel.simSwitchResultLive.observe(this) {
            linkViewModel.setHeartbeatTimeout(false)
        }
        // The switch shows checked only for SimCardType.SIM; a null or any other type shows
        // unchecked.
        linkViewModel.simCardTypeLive.observe(this) {
            if (it != null) {
                mBind.switchSim.isChecked = (it == SimCardType.SIM)
            } else {
                mBind.switchSim.isChecked = false
            }
        }
        // Builds three lines. The first carries the time this update was received. The second
        // shows the flight control, remote controller and camera connection flags. The third shows
        // the wireless flag and forwarding mode, which reads APP when isRemoteWirelessData is true
        // and 图传 otherwise.
        flightViewModel.flightMode.observe(this) {
            if (it != null) {
                mBind.tvRemoteHeartbeat.text = "遥控器心跳: (${
                    TimeFormatter.format(
                        System.currentTimeMillis()
                    )
                })\n" + "${(if (it.isFlightControlConnected) "飞控已连接  " else "飞控未连接  ")}" + "${(if (it.isRemoteControllerConnected) "遥控器已连接  " else "遥控器未连接  ")}" + "${(if (it.isCameraConnected) "相机已连接\n" else "相机未连接\n")}" + "${(if (it.isWirelessConnected) "无线已连接  " else "无线未连接  ")}" + "${(if (it.isRemoteWirelessData) "遥控转发状态:APP" else "遥控转发状态:图传")}"
            } else {
                mBind.tvRemoteHeartbeat.text = "遥控器心跳:未获取"
            }
        }
        // Each status, null or not, is redrawn, with the time of its report.
        linkViewModel.moduleStatusLive.observe(this) {
            // This observer has no null filter, so a null status clears the line back to the
            // placeholder.
            updateModuleStatus()
        }
        // This observer and the ones after it redraw only on non-null values, and they put none of
        // their own value into the text: every redraw reads moduleStatusLive's current value. A
        // null here therefore leaves the line unchanged.
        linkViewModel.moduleStateCodeLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleErrorCodeLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleNetworkCodeLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleReadyLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleOnlineLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleEnabledLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.modulePoweredLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleLinkedLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleRegisteredLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleDialedLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleUpgradingLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleAbnormalLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        linkViewModel.moduleResetLive.observe(this) {
            it?.let {
                updateModuleStatus()
            }
        }
        /**
         * 获取版本号
         */
        linkViewModel.camLive.observe(this) {
            // A null camera value, a null version and an empty version all show the placeholder.
            it?.version?.takeIf { it.isNotEmpty() }?.let {
                mBind.tv4gVersion.text = "4G模块软件版本号:${it}"
            } ?: run {
                mBind.tv4gVersion.text = "4G模块软件版本号:未获取"
            }

        }
        linkViewModel.fourGStartErrorLive.observe(this) {
            if (it != null) {
                // Shows the enum constant's name, not a translated message.
                mBind.tv4gStartAbnormal.text = "4G开启异常状态:${it.name}"
            } else {
                mBind.tv4gStartAbnormal.text = "4G开启异常状态:未获取"
            }
        }
        linkViewModel.simStatusLive.observe(this) {
            if (it != null) {
                // The six listed statuses each have a fixed label. Any other status leaves the
                // previous text in place.
                when (it) {
                    SimStatus.SIM_READY -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:SIM卡准备就绪"
                    }

                    SimStatus.SIM_ABNORMAL_NETWORK -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:SIM卡注网异常"
                    }

                    SimStatus.SIM_NOT_READY -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:SIM卡状态未就绪"
                    }

                    SimStatus.ESIM_NOT_ACTIVE -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:eSIM卡未激活"
                    }

                    SimStatus.UNKNOWN -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:未知错误"
                    }

                    SimStatus.SIM_ANNOTATED_WEBSITE -> {
                        mBind.tvSimStatus.text = "SIM卡状态上报:注册网络中"
                    }

                    else -> {

                    }
                }
            } else {
                mBind.tvSimStatus.text = "SIM卡状态上报:未获取"
            }
        }
        linkViewModel.flowLive.observe(this) {
            if (it != null) {
                // Shows the reported errorMessage as it is; only a null report shows the
                // placeholder.
                mBind.tvLicenseError.text = "licence错误上报:${it.errorMessage}"
            } else {
                mBind.tvLicenseError.text = "licence错误上报:未获取"
            }
        }
        linkViewModel.remoteStorageLive.observe(this) {
            // Null reports are ignored. The aircraft SN line is also written here, so this value
            // and flightProfileLive's overwrite each other, and the most recent one stays on
            // screen.
            it?.run {
                mBind.tvStorage.text = storageInfo
                if (this.isRemoteOnline && !TextUtils.isEmpty(remoteSn)) {
                    mBind.tvFlightSn.text = "飞行器SN:$remoteSn"
                }
            }
        }
        linkViewModel.phoneSignalLive.observe(this) {
            it?.let {
                // Null values leave the previous reading.
                mBind.tvPhoneSignal.text = "手机信号值:${it.strength}格"
            }
        }
        linkViewModel.planLive.observe(this) {
            it?.let {
                // rxVideoKBitRate is printed as it arrives, with a Kbps suffix added.
                mBind.tvVideoBitrate.text = "视频码率:${
                    it.rxVideoKBitRate
                }Kbps"
            }
        }
        AppEventBus.subscribe(this, DeviceTokenEvent::class.java) {
            // States 0 to 4 each log and display a message. Any other state logs nothing and
            // leaves the text unchanged.
            when (it.state) {
                0 -> {
                    logDebug("设备Token未获取")
                    mBind.tvDeviceToken.text = "设备Token未获取"
                }

                1 -> {
                    logDebug("设备Token获取中")
                    mBind.tvDeviceToken.text = "设备Token获取中"

                }

                2 -> {
                    logDebug("设备Token已获取未同步")
                    mBind.tvDeviceToken.text = "设备Token已获取未同步"

                }

                3 -> {
                    logDebug("设备Token同步中")
                    mBind.tvDeviceToken.text = "设备Token同步中"

                }

                4 -> {
                    logDebug("设备Token已同步")
                    mBind.tvDeviceToken.text = "设备Token已同步"

                }
            }
        }
        /**
         * app的rtc
         */
        AppEventBus.subscribe(this, AppRtcEvent::class.java) {
            // Only states 0 to 3 are handled; other values change nothing.
            when (it.state) {
                0 -> {
                    logDebug("APP Rtc Token未获取")
                    mBind.tvAppRtc.text = "APP Token未获取"
                }

                1 -> {
                    logDebug("APP Rtc Token获取中")
                    mBind.tvAppRtc.text = "APP Rtc Token获取中"
                }

                2 -> {
                    logDebug("APP Rtc Token已获取")
                    mBind.tvAppRtc.text = "APP Rtc Token已获取"
                }

                3 -> {
                    logDebug("APP Rtc已初始化服务")
                    mBind.tvAppRtc.text = "APP Rtc已初始化服务"
                }
            }
        }
        /**
         * app的rtm
         */
        AppEventBus.subscribe(this, AppRtmEvent::class.java) {
            // Same 0 to 3 state mapping as the RTC event, written to the RTM line.
            when (it.state) {
                0 -> {
                    logDebug("APP Rtm Token未获取")
                    mBind.tvAppRtm.text = "APP Rtm Token未获取"
                }

                1 -> {
                    logDebug("APP Rtm Token获取中")
                    mBind.tvAppRtm.text = "APP Rtm Token获取中"
                }

                2 -> {
                    logDebug("APP Rtm Token已获取")
                    mBind.tvAppRtm.text = "APP Rtm Token已获取"
                }

                3 -> {
                    logDebug("APP Rtm已初始化服务")
                    mBind.tvAppRtm.text = "APP Rtm已初始化服务"
                }
            }
        }
        AppEventBus.subscribe(this, AppTopicEvent::class.java) {
            // Same 0 to 3 state mapping, written to the topic line.
            when (it.state) {
                0 -> {
                    logDebug("APP Topic Token未获取")
                    mBind.tvAppTopic.text = "APP Topic Token未获取"
                }

                1 -> {
                    logDebug("APP Topic Token获取中")
                    mBind.tvAppTopic.text = "APP Topic Token获取中"
                }

                2 -> {
                    logDebug("APP Topic Token已获取")
                    mBind.tvAppTopic.text = "APP Topic Token已获取"
                }

                3 -> {
                    logDebug("APP Topic已初始化服务")
                    mBind.tvAppTopic.text = "APP Topic已初始化服务"
                }
            }
        }

        AppEventBus.subscribe(this, RtmConnectInfo::class.java) {
            // Counts as logged in when either the RTM or the topic connection is CONNECTED. The
            // link value then chooses the label: LOGIN gives RTM, JOIN gives Topic, and anything
            // else shows the raw link. When neither is connected, only the reason is shown.
            if (it.rtmState == ConnectionState.CONNECTED || it.topicState == ConnectionState.CONNECTED) {
                when (it.link) {
                    ConnectionReason.LOGIN -> {
                        mBind.tvRtm.text = "RTM:已登录\tlink:${it.link}\n原因:${it.reason}"

                    }

                    ConnectionReason.JOIN -> {
                        mBind.tvRtm.text = "Topic:已加入\tlink:${it.link}\n原因:${it.reason}"

                    }

                    else -> {
                        mBind.tvRtm.text = "RTM:link:${it.link}\n原因:${it.reason}"
                    }
                }
            } else {
                mBind.tvRtm.text = "RTM:未登录\n原因:${it.reason}"
            }
        }

    }

    override fun onDestroy() {
        // Cancels any loop still held. onPause normally clears it, so this is usually a no-op on a
        // null job.
        pollJob?.cancel()
        if (!FeatureFlags.isProduction()) {
            SignalChangeNotifier.get().unregister(this)
            // Unregistering comes before release, the reverse of the reset-then-register order in
            // initData.
            SignalChangeNotifier.get().release()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Polling runs only while the fragment is resumed.
        stopPolling()
    }

    override fun onResume() {
        super.onResume()
        startPolling()
    }

    // Refreshes the network-availability line every 2 seconds while resumed
    fun startPolling() {
        // The null check stops a second resume, or a direct call, from starting a second loop
        // beside the first.
        if (pollJob == null) {
            // Each pass switches to the main dispatcher to read the network state and set the
            // text, then waits 2000 ms. Resumed for 5 seconds, the screen gets about three
            // updates, at 0, 2 and 4 seconds. Cancelling the job ends the loop at the delay or at
            // the isActive check.
            pollJob = FragmentToast.launchIo(this) {
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        // requireActivity throws when the fragment is detached, so this relies on
                        // stopPolling having cancelled the job before that happens.
                        val isReal = NetworkUtil.hasInternetTransport(requireActivity())
                        mBind.tvNetwork.text =
                            "(${
                                TimeFormatter.format(System.currentTimeMillis())
                            })是否联网:$isReal"
                    }
                    delay(2000)
                }

            }
        }

    }

    fun stopPolling() {
        // Setting the field back to null lets the next startPolling launch a fresh loop.
        pollJob?.cancel()
        pollJob = null
    }

    fun updateModuleStatus() {
        // Only moduleStatusLive is read, through describe(). A null value shows the placeholder,
        // no matter which observer triggered the redraw.
        val value = linkViewModel.moduleStatusLive.value
        if (value != null) {
            mBind.tv4gModuleStatus.text = value.describe()
        } else {
            mBind.tv4gModuleStatus.text = "4G模组工作状态:未获取"
        }
    }

    companion object {
        /**
         * Tag for logDebug output.
         */
        private const val TAG: String = "Debug4GLinkFragment"

    }
}
