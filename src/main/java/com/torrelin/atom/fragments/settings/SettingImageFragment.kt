/*
 * Settings screen that ties three groups of controls to shared view models: the efficient
 * live-view codec switch, the 4G transmission switch, and the FPV frequency band selector with its
 * channel scan view. initListener turns user taps into view-model calls or device commands, and
 * initObserver pushes LiveData changes back into the widgets. Several observers read and rewrite
 * the same fpvSupportFreq value, so one update can trigger another observer, which then redraws
 * the frequency indicators. pageActive is set true in initData and activatePage, false on reset
 * and destroy, and follows visibility in onHiddenChanged.
 */
package com.torrelin.atom.fragments.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FpvSupportFreq
import com.torrelin.resource.R
import unnamed.AgoraViewModel
import unnamed.CameraCommands
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.DeviceModel
import unnamed.A4gError
import unnamed.FeatureFlags
import unnamed.FlightViewModel
import unnamed.FpvFreq
import unnamed.FragmentToast.getFragmentColor
import unnamed.FragmentToast.toast
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.NetworkType
import unnamed.ResourceHelper
import unnamed.SettingImageBinding
import unnamed.VersionUtils
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setThrottledClickListener
import unnamed.A4gLinkManager

/**
 * 影像/频率/4G等设置页面
 */
class SettingImageFragment : BaseFragment<SettingImageBinding>() {
    /**
     * All four view models come from activityViewModels, so they are shared with the host activity
     * and its other fragments, and values written here, such as pageActive or fpvSupportFreq, are
     * seen there too.
     */
    private val deviceViewModel: KernelViewModel by activityViewModels()
    private val fpvViewModel: FlightViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()
    private val streamViewModel: AgoraViewModel by activityViewModels()
    /**
     * Starts true and is cleared by the first scan result handled while connected with a non-null
     * fpvSupportFreq; that result's frequency is then passed once to selectFpvFreq. Nothing here
     * sets it back to true, so this happens once per fragment instance.
     */
    private var freqSyncPending: Boolean = true

    override fun initData() {
        // 通知ViewModel页面已激活
        fpvViewModel.pageActive.value = true
    }

    override fun initListener() {
        // Resetting clears guideDismissed and marks the page inactive in one step.
        mBind.resetSwitch.setOnRightClick {
            deviceViewModel.guideDismissed.value = false
            fpvViewModel.pageActive.value = false
        }
        // The switch starts disabled and is enabled later by updateEfficientFormatSwitch; taps
        // while disabled go to the disable listener registered below.
        mBind.csvEfficientFormat.isLimitSwitchBtnClickTime = true
        mBind.csvEfficientFormat.setSwitchButtonEnable(false)
        mBind.csvEfficientFormat.setOnCheckChangeListener { isChecked ->
            if (cameraViewModel.isCameraReady()) {
                // Atom 3 直接切换
                if (fpvViewModel.isAtom3()) {
                    cameraViewModel.setLiveViewCodec(isChecked)
                } else {
                    // On models other than Atom 3, only turning the codec on needs firmware 8.10.1
                    // or newer; for example, firmware 8.9.0 unchecks the switch again and shows
                    // the upgrade toast. Turning it off is always sent. If the camera is not
                    // ready, nothing is sent and the switch keeps its new position.
                    if (isChecked) {
                        //开启Efficient（高效能编码）最低固件要求是8.10.1版本
                        if (VersionUtils.isVersionAtLeast("8.10.1", cameraViewModel.firmwareVersionLive.value as String?)) {
                            cameraViewModel.setLiveViewCodec(isChecked)
                        } else {
                            mBind.csvEfficientFormat.setChecked(false)
                            toast(R.string.Toast_Please_upgrade_the_drone_to_the_latest_firmware)
                        }
                    } else {
                        cameraViewModel.setLiveViewCodec(isChecked)
                    }
                }
            }
        }
        mBind.csvEfficientFormat.setOnDisableListener {
            if (!deviceViewModel.isConnect()) {
                toast(R.string.Toast_Please_connect_the_drone)
            }
        }
        mBind.fourGSwitch.setOnCheckChangeListener { isChecked ->
            // 加载时禁用点击
            if (streamViewModel.loadingFlag.value == true) {
                // While a previous 4G change is still loading, the toggle is undone by setting the
                // opposite of the switch's current check state.
                mBind.fourGSwitch.setChecked(!mBind.fourGSwitch.check)
                return@setOnCheckChangeListener
            }
            // 不允许在没有遥控器的情况下或者遥控器过弱的情况下关闭4G图传
            if (!isChecked && (fpvViewModel.rcSignalLevelLive.value ?: 0) <= 1 && streamViewModel.isSwitchEnabled() && fpvViewModel.isRemoteControllerReady()) {
                // 无信号和弱信号提示
                if ((fpvViewModel.rcSignalLevelLive.value ?: 0) == 0) {
                    // Turning 4G off is refused only when the RC signal level is 0 or 1 (null
                    // counts as 0), the 4G switch is enabled and the remote controller is ready.
                    // Level 0 shows the no-signal toast and level 1 the weak-signal toast; level 2
                    // or higher goes through.
                    toast(R.string.Toast_If_the_remote_controller_has_no_signal_the_4G_transmission_cannot_be_disabled_to_ensure_flight_safety)
                } else {
                    toast(R.string.Toast_Due_to_a_weak_remote_controller_signal_the_4G_transmission_cannot_be_temporarily_disabled_to_ensure_flight_safety)
                }
                mBind.fourGSwitch.setChecked(!mBind.fourGSwitch.check)
                return@setOnCheckChangeListener
            }
            // The loading flag is set before the command is sent. Its observer re-evaluates the
            // switch, and while it is true, further toggles are undone by the check above.
            streamViewModel.setLoadingFlag(true) //开始加载圈
            // Turning 4G on while the reported network is WIFI sets heartbeatTimeout to force one
            // heartbeat check.
            if (isChecked && streamViewModel.stateLive.value == NetworkType.WIFI) {
                //手动触发一次心跳检测
                streamViewModel.heartbeatTimeout.value = true
            }
            // The new switch state goes to the device as 1 for on and 0 for off.
            KeyCommandSender.instance.setValue(CameraCommands.statusCommand, if (isChecked) 1 else 0)
        }
        // The frequency rows use a 300 ms click throttle; the living row uses the listener's
        // default.
        mBind.layoutItem2400Ghz.setThrottledClickListener(300) { onFreq24ButtonClick(it) }
        mBind.layoutItem5200Ghz.setThrottledClickListener(300) { onFreq52ButtonClick(it) }
        mBind.layoutItem5800Ghz.setThrottledClickListener(300) { onFreq58ButtonClick(it) }
        mBind.rlLivingItem.setThrottledClickListener { onLivingButtonClick(it) }
    }

    override fun initObserver() {
        // The codec switch shows as checked only when the flight is connected and wbLive reports
        // H.265 preview open. Any other connection state clears the scan view and shows the N/A
        // layout in place of the selector. connectState is observed again below for the 4G switch,
        // so both observers run on every change.
        deviceViewModel.connectState.observe(this) {
            updateEfficientFormatSwitch()
            val flag = it.first == ConnectState.FLIGHT_CONNECT && cameraViewModel.wbLive.value?.isH265PreviewOpen == true
            setEfficientFormatState(flag)
            if (it.first != ConnectState.FLIGHT_CONNECT) {
                mBind.fpvFreqScanView.setChannels(null)
                mBind.layoutFpvFreqNa.visibility = View.VISIBLE
                mBind.layoutFpvFreqSelect.visibility = View.GONE
            } else {
                mBind.layoutFpvFreqNa.visibility = View.GONE
                mBind.layoutFpvFreqSelect.visibility = View.VISIBLE
            }
        }
        // Applies the camera's H.265 flag without checking the connection, so it can override what
        // the connectState observer set.
        cameraViewModel.wbLive.observe(this) {
            setEfficientFormatState(it.isH265PreviewOpen)
        }
        cameraViewModel.recordLive.observe(this) {
            updateEfficientFormatSwitch()
        }
        deviceViewModel.connectState.observe(this) { updateImageSwitchState() }
        streamViewModel.camHeartbeat.observe(this) { updateImageSwitchState() }
        streamViewModel.flowFieldF.observe(this) { updateImageSwitchState() }
        streamViewModel.fourGEnabled.observe(this) { enabled ->
            if (enabled != null) {
                // A null fourGEnabled is shown as unchecked.
                mBind.fourGSwitch.setChecked(enabled)
            } else {
                mBind.fourGSwitch.setChecked(false)
            }
        }
        streamViewModel.camFlagW.observe(this) { enabled ->
            if (enabled == true) {
                mBind.fourGSwitch.visibility = View.VISIBLE
            } else {
                mBind.fourGSwitch.visibility = View.GONE
            }
        }
        streamViewModel.loadingFlag.observe(this) { updateImageSwitchState() }
        streamViewModel.tFieldLive.observe(this) {
            if (null != it) {
                // Null errors are ignored, so the last shown message stays until a new non-null
                // error arrives.
                showDroneError(it)
            }
        }
        fpvViewModel.fpvSupportFreq.observe(this) {
            LogUtil.d("图传支持的频段: $it ，${fpvViewModel.isAtom3()} ")
            // Only Atom 3 redraws the indicators. The value must be non-null here because of the
            // !!.
            if ((fpvViewModel.isAtom3())) {
                updateFreqIndicators(it!!)
            }
        }
        fpvViewModel.fpvDataLive.observe(this) { data ->
            if (data != null) {
                // When a country band arrives and fpvSupportFreq is set, the band is replaced. If
                // the user's selection is outside the new range, the selection resets to 2.4 GHz.
                // For example, a range of {2.4, 5.2} with 5.8 selected becomes 2.4. The write
                // fires the fpvSupportFreq observer, which redraws the indicators on Atom 3.
                data.countryFreqBand?.let { newBand ->
                    fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                        val currentUserSelect = supportFreq.userSelectFreq
                        // 检查当前用户选择的频率是否在新的频段范围内
                        val isUserSelectFreqValid = newBand.freqRange.contains(currentUserSelect)

                        if (!isUserSelectFreqValid) {
                            // 需要重置用户选择频率为2.4GHz
                            fpvViewModel.fpvSupportFreq.value = supportFreq.copy(
                                fpvRealFreqBand = newBand,
                                userSelectFreq = FpvFreq.FREQ_2_4GHz
                            )
                        } else {
                            // 不需要重置用户选择，只更新频段
                            fpvViewModel.fpvSupportFreq.value = supportFreq.copy(
                                fpvRealFreqBand = newBand
                            )
                        }
                    }
                }
            }
        }
        // 响应频率扫描结果，维护频谱状态
        fpvViewModel.scanResultLive.observe(this) { result ->
            if (deviceViewModel.isConnect()) {
                // Atom 3 filters channels by the user-selected frequency and falls back to the
                // full result when there is no selection or no fpvSupportFreq. Other models filter
                // by fpvCurrentFreq and leave the view unchanged when it is null.
                if (fpvViewModel.isAtom3()) {
                    var handled = false
                    fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                        val userFreq = supportFreq.userSelectFreq
                        if (userFreq != null) {
                            mBind.fpvFreqScanView.setChannels(result?.channelsFor(userFreq))
                            handled = true
                        }
                    }
                    if (!handled) {
                        mBind.fpvFreqScanView.setChannels(result)
                    }
                } else {
                    fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                        val currentFreq = supportFreq.fpvCurrentFreq
                        if (currentFreq != null) {
                            mBind.fpvFreqScanView.setChannels(result?.channelsFor(currentFreq))
                        }
                    }
                }

                // fpvCurrentFreq is only updated after the view is drawn, so the non-Atom 3 filter
                // above uses the frequency from the previous scan. The stored value also drives
                // the live dots through the fpvSupportFreq observer.
                result?.let {
                    fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                        // 总是维护 fpvCurrentFreq 为真实频率，即使用户还未确认切换
                        fpvViewModel.fpvSupportFreq.value = supportFreq.copy(fpvCurrentFreq = it.freq)
                        if (freqSyncPending) {
                            freqSyncPending = false
                            fpvViewModel.selectFpvFreq(it.freq)
                        }
                    }
                }
            } else {
                mBind.fpvFreqScanView.setChannels(null)
            }
        }
        fpvViewModel.droneModelLive.observe(this) { model ->
            if (fpvViewModel.isAtom3()) {
                // Only Atom 3 shows the frequency row. Other models hide it and force the user
                // selection to 2.4 GHz.
                mBind.fpvFreqRow.visibility = View.VISIBLE
                mBind.fpvFreqDivider.visibility = View.VISIBLE
                fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                    updateFreqIndicators(supportFreq)
                }
            } else {
                mBind.fpvFreqRow.visibility = View.GONE
                mBind.fpvFreqDivider.visibility = View.GONE
                fpvViewModel.fpvSupportFreq.value?.let { supportFreq ->
                    fpvViewModel.fpvSupportFreq.value = supportFreq.copy(
                        userSelectFreq = FpvFreq.FREQ_2_4GHz
                    )
                }
            }
        }
    }

    /**
     * Marks the page inactive after the base class has destroyed the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 通知ViewModel页面已销毁
        fpvViewModel.pageActive.value = false
    }

    /**
     * Reads isHidden, not the parameter; after super, both hold the same value.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 通知ViewModel页面显示/隐藏状态
        fpvViewModel.pageActive.value = !isHidden
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): SettingImageBinding {
        return SettingImageBinding.inflate(inflater, container, false)
    }

    // 2.4G按钮点击处理
    fun onFreq24ButtonClick(view: View) {
        fpvViewModel.selectFpvFreq(FpvFreq.FREQ_2_4GHz)
    }

    // 5.2G按钮点击处理
    fun onFreq52ButtonClick(view: View) {
        fpvViewModel.selectFpvFreq(FpvFreq.FREQ_5_2GHz)
    }

    // 5.8G按钮点击处理
    fun onFreq58ButtonClick(view: View) {
        fpvViewModel.selectFpvFreq(FpvFreq.FREQ_5_8GHz)
    }

    // Living按钮点击处理
    fun onLivingButtonClick(view: View) {
        deviceViewModel.trimEvent.value = true
    }

    // 根据当前状态更新4G图传开关
    private fun updateImageSwitchState() {
        // Runs from four observers (connection, heartbeat, flowFieldF, loading). When
        // disconnected, the switch is always dimmed and disabled.
        if (!deviceViewModel.isConnect()) {
            mBind.fourGSwitch.setSwitchButtonAlpha(false)
            mBind.fourGSwitch.setSwitchButtonEnable(false)
            return
        }

        // A4gW开关可用条件判断
        when {
            // Branches are tested in order, and the first three all enable the switch. For
            // example, recording with RTC and RTM ready enables it; not recording, with no
            // heartbeat, network OK and RTC/RTM ready, also enables it.
            A4gLinkManager.instance.isRtcAndRtmReady() && streamViewModel.isCamRecording() -> {
                mBind.fourGSwitch.setSwitchButtonAlpha(true)
                mBind.fourGSwitch.setSwitchButtonEnable(true)
            }

            streamViewModel.isSwitchEnabled() -> {
                mBind.fourGSwitch.setSwitchButtonAlpha(true)
                mBind.fourGSwitch.setSwitchButtonEnable(true)
            }

            !streamViewModel.isCamRecording() && !streamViewModel.isCamHeartbeatAlive() && streamViewModel.isCamNetworkOk() && A4gLinkManager.instance.isRtcAndRtmReady() -> {
                mBind.fourGSwitch.setSwitchButtonAlpha(true)
                mBind.fourGSwitch.setSwitchButtonEnable(true)
            }

            // 其他情况，开关禁用
            else -> {
                mBind.fourGSwitch.setSwitchButtonAlpha(false)
                mBind.fourGSwitch.setSwitchButtonEnable(false)
            }
        }
    }

    // 根据相机状态和配置更新高效格式开关
    private fun updateEfficientFormatSwitch() {
        // The switch is visible only when features are not restricted and the camera is ready; a
        // locked format then dims and disables it. Otherwise it is hidden and disabled, with alpha
        // restored to full.
        if (!FeatureFlags.isRestricted() && cameraViewModel.isCameraReady()) {
            mBind.csvEfficientFormat.setInteractiveAndAlpha(!cameraViewModel.isFormatLocked())
            mBind.csvEfficientFormat.setSwitchButtonEnable(!cameraViewModel.isFormatLocked())
            mBind.csvEfficientFormat.setVisibility(android.view.View.VISIBLE)
        } else {
            mBind.csvEfficientFormat.setInteractiveAndAlpha(true)
            mBind.csvEfficientFormat.setSwitchButtonEnable(false)
            mBind.csvEfficientFormat.setVisibility(android.view.View.GONE)
        }
    }

    /**
     * The open state adds the caution icon and the warning text; the closed state removes the icon
     * and shows the normal tips.
     */
    private fun setEfficientFormatState(isOpen: Boolean) {
        mBind.csvEfficientFormat.setChecked(isOpen)
        if (isOpen) {
            mBind.csvEfficientFormat.setContentDrawableLeft(
                ResourceHelper.getDrawable(
                    requireActivity(),
                    R.mipmap.icon_careful
                )
            )
        } else {
            mBind.csvEfficientFormat.setContentDrawableLeft(null)
        }
        mBind.csvEfficientFormat.setContent(if (isOpen) R.string.Switch_Efficient_video_transmission_format_warning_tips else R.string.Switch_Efficient_video_transmission_format_tips)
    }

    // 激活页面
    fun activatePage() {
        // Does the same as initData, for callers that re-show the page.
        fpvViewModel.pageActive.value = true
    }

    // 统一处理错误显示
    private fun showDroneError(error: A4gError) {
        // A primaryRes of -1 clears the text and returns early, leaving any previous caution icon
        // in place.
        if (error.primaryRes == -1) {
            mBind.fourGSwitch.setContent("")
            return
        }

        // 处理警告标识
        if (error.isWarning) {
            mBind.fourGSwitch.setContentDrawableLeft(ResourceHelper.getDrawable(requireActivity(), R.mipmap.icon_careful))
        } else {
            mBind.fourGSwitch.setContentDrawableLeft(null)
        }

        // 设置主要内容
        if (error.contentRes != -1) {
            mBind.fourGSwitch.setContent(getString(error.contentRes))
            mBind.fourGSwitch.setContentColor(R.color.text_gray)
        } else if (error.secondaryRes != -1) {
            mBind.fourGSwitch.setContent(getString(error.primaryRes) + "," + getString(error.secondaryRes))
            mBind.fourGSwitch.setContentColor(R.color.white)
        } else if (!TextUtils.isEmpty(error.message)) {
            mBind.fourGSwitch.setContent(String.format(getString(error.primaryRes), error.message.toString()))
            mBind.fourGSwitch.setContentColor(R.color.text_gray)
        } else {
            mBind.fourGSwitch.setContent(getString(error.primaryRes))
            mBind.fourGSwitch.setContentColor(R.color.text_gray)
        }
    }

    // 更新频率指示器
    private fun updateFreqIndicators(supportFreq: FpvSupportFreq) {
        // Three separate layers are drawn: row visibility from the band's range, text highlight
        // from userSelectFreq, and dots from fpvCurrentFreq. So a frequency can be highlighted
        // while the dot sits on another.
        val show24 = supportFreq.fpvRealFreqBand.freqRange.contains(FpvFreq.FREQ_2_4GHz)
        val show52 = supportFreq.fpvRealFreqBand.freqRange.contains(FpvFreq.FREQ_5_2GHz)
        val show58 = supportFreq.fpvRealFreqBand.freqRange.contains(FpvFreq.FREQ_5_8GHz)

        val select24 = supportFreq.userSelectFreq == FpvFreq.FREQ_2_4GHz
        val select52 = supportFreq.userSelectFreq == FpvFreq.FREQ_5_2GHz
        val select58 = supportFreq.userSelectFreq == FpvFreq.FREQ_5_8GHz

        val live24 = supportFreq.fpvCurrentFreq == FpvFreq.FREQ_2_4GHz
        val live52 = supportFreq.fpvCurrentFreq == FpvFreq.FREQ_5_2GHz
        val live58 = supportFreq.fpvCurrentFreq == FpvFreq.FREQ_5_8GHz

        // 1) 每个频率最外层容器的显隐
        mBind.layoutItem2400Ghz.visibility = if (show24) View.VISIBLE else View.GONE
        mBind.layoutItem5200Ghz.visibility = if (show52) View.VISIBLE else View.GONE
        mBind.layoutItem5800Ghz.visibility = if (show58) View.VISIBLE else View.GONE

        // 2) 两个竖线的显隐
        mBind.dividerFreq24And52.visibility = if (show24 && show52) View.VISIBLE else View.GONE
        mBind.dividerFreq52Or58.visibility = if ((show24 || show52) && show58) View.VISIBLE else View.GONE

        // 3) 用户选择的频率文字高亮
        mBind.text2400.setTextColor(getFragmentColor(if (select24) R.color.white else R.color.text_gray))
        mBind.text5200.setTextColor(getFragmentColor(if (select52) R.color.white else R.color.text_gray))
        mBind.text5800.setTextColor(getFragmentColor(if (select58) R.color.white else R.color.text_gray))

        // 4) 根据 fpvCurrentFreq 更新底部指示点显隐
        mBind.indicator2400.visibility = if (live24) View.VISIBLE else View.INVISIBLE
        mBind.indicator5200.visibility = if (live52) View.VISIBLE else View.INVISIBLE
        mBind.indicator5800.visibility = if (live58) View.VISIBLE else View.INVISIBLE
    }

    companion object
}
