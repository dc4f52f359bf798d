/*
 * Runs the camera defect checks on a debug screen and lists each step's result in a RecyclerView.
 * There are two runs: a bright-field run (black-point detection) and a dark-field run (white-point
 * and/or FPN detection, chosen with two checkbox-like labels). Each run walks through stepModes
 * one resolution at a time. A button click or a settingLive change starts a check. The check sends
 * a command through KeyCommandSender and arms a timeout on timeoutHandler. The reply comes back on
 * powerStatusLive or fpnStatusLive, which cancels the timeout, records the result and either asks
 * for the next resolution with switchMode or ends the run. The fields step, mode, phase and
 * stepResults are this run's shared state, read by every observer and by the timeout handler.
 */
package com.torrelin.atom.fragments.debug

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.DPCCorrection
import com.torrelin.protocol.data.send.entity.FPNCorrection
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseAdapter
import unnamed.BitUtils
import unnamed.CameraCommands2
import unnamed.CameraErrorCode
import unnamed.CameraMode
import unnamed.CameraSubMode
import unnamed.CameraViewModel
import unnamed.DebugCameraDefineBinding
import unnamed.DeviceHolder
import unnamed.DeviceModel
import unnamed.FragmentToast
import unnamed.KeyCommandSender
import unnamed.ResultItemBinding
import unnamed.VideoResolution
import unnamed.ViewUtils

class DebugCameraDefineFragment : BaseFragment<DebugCameraDefineBinding>() {

    /**
     * Shared with the host activity, so its LiveData values outlive this fragment; onDestroy
     * clears the two status values for that reason.
     */
    private val viewModel by activityViewModels<CameraViewModel>()
    /**
     * Rows shown in rvResult. Each row's index is resultList.size at creation, which is its
     * position once appended. Both prepare methods clear the list.
     */
    private val resultList = mutableListOf<ResultItem>()

    /**
     * Stays 0 until a resolution list is known, and both buttons refuse to start while it is 0 or
     * less. It is set in initData for non-ATOM3 devices and by the videoSizeLive observer.
     */
    var totalStep = 0 // 检测的步骤数：即多少种分辨率切换

    /**
     * Counts the resolutions started in the current run, so stepModes[step - 1] is the one being
     * tested. The same value is also the index of the next resolution to request. Example with 3
     * resolutions: 0 before the start, 1 while testing stepModes[0], then switchMode(1), and so on
     * until step == 3 == stepModes.size ends the run.
     */
    var step = 0 // 当前步骤，即当前检测的分辨率是哪一个
    /**
     * The settingLive observer ignores resolution changes while this is below 1, and it picks
     * which check to start from this value.
     */
    var mode = 0 // 检测模式 0 未开始，1 仅白点检测，2 仅FPN检测，3 白点和FPN检测，4 亮场检测
    /**
     * The timeout handler and both status observers branch on this value to decide which check a
     * reply or a timeout belongs to.
     */
    var phase = 0 // 检测阶段：0 未开始，1 白点检测中，2 黑点检测中，3 FPN检测中

    /**
     * Replaced wholesale by the videoSizeLive observer when it delivers a non-empty list.
     */
    var stepModes = arrayListOf<VideoResolution>()

    /**
     * Moves from 0 to 1 when one of showLightResult or showDarkResult runs. It moves to 2 when the
     * other one runs while its result text is already shown, and the overall tvResult is written
     * then. A button click at 2 clears all three texts.
     */
    var checkState: Int = 0 // 0 未出结果，1 已出一项结果，2 亮场和暗场结果都已出
    /**
     * Holds one entry per check result or timeout in the current run, across all phases. The final
     * PASS is given only if every entry is true. The prepare methods clear it.
     */
    var stepResults = arrayListOf<Boolean>()

    /**
     * Created lazily by refreshAdapter and reused afterwards.
     */
    private var resultAdapter: ResultAdapter? = null


    // 超时处理器
    private val timeoutHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, the same thread as the LiveData observers, so it shares state
        // with them without locking. msg.what is not read: phase alone decides which check timed
        // out. It reads stepModes[step - 1], so it relies on step being at least 1, which every
        // start path sets before arming the timer.
        override fun handleMessage(msg: Message) {
            // The timeout counts as a failed entry before any branch, so the run's final all-true
            // test fails.
            stepResults.add(false)

            val resolutionName = stepModes[step - 1].displayName
            when (phase) {
                // A white-point timeout does not end the step: FPN detection starts at the same
                // resolution, and step stays unchanged.
                1 -> { // 白点检测超时
                    ResultItem(resultList.size, "${resolutionName}白点检测结果：=====> 失败,原因：超时").let {
                        LogUtil.errorWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    // 白点检测超时继续进行FPN检测
                    ResultItem(resultList.size, "开始$resolutionName FPN检测").let {
                        LogUtil.errorWithTag(TAG, it.text)
                        resultList.add(it)
                    }
                    startFpnCheck()
                }

                2 -> { // 黑点检测超时
                    ResultItem(resultList.size, "${resolutionName}黑点检测结果：=====> 失败,原因：超时").let {
                        LogUtil.errorWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    // step equal to the list size means the last resolution just timed out, so the
                    // bright-field run ends as FAIL. Otherwise switchMode(step) requests the next
                    // resolution, because step already equals its index.
                    if (step == stepModes.size) {
                        // 黑点检测超时已经是最后一个分辨率则整个亮场检测失败
                        ResultItem(resultList.size, "亮场检查失败").let {
                            LogUtil.errorWithTag(TAG, it.text)
                            resultList.add(it)
                        }
                        showLightResult(false)
                    } else {
                        switchMode(step)
                    }
                    refreshAdapter()
                }

                3 -> { // FPN检测超时
                    ResultItem(resultList.size, "$resolutionName FPN检测结果：=====> 失败,原因：超时").let {
                        LogUtil.errorWithTag(TAG, it.text)
                        resultList.add(it)
                    }
                    // Same end-or-advance rule as the black-point branch, applied to the
                    // dark-field run.
                    if (step == stepModes.size) {
                        // 最后一个分辨率FPN检测超时，则整个暗场检测失败
                        ResultItem(resultList.size, "暗场检查失败").let {
                            LogUtil.errorWithTag(TAG, it.text)
                            resultList.add(it)
                        }
                        showDarkResult(false)
                    } else {
                        switchMode(step)
                    }
                }

                4 -> { // FPN开超时
                    FragmentToast.showToast(this@DebugCameraDefineFragment, "FPN开超时")
                }

                5 -> { // FPN关超时
                    FragmentToast.showToast(this@DebugCameraDefineFragment, "FPN关超时")
                }
            }
            // Runs after every branch, including the toast-only ones.
            refreshAdapter()
            dismissLoading()
        }
    }

    override fun initData() {
        // Puts the camera into record mode when it is not recording or the device changed. The new
        // pair keeps the previous first value as its second element, for both the mode and the
        // sub-mode.
        if (!viewModel.isRecording() || viewModel.isDeviceChanged()) {
            // 切换为录像模式
            viewModel.proModeLive.value = CameraProMode(
                Pair(
                    CameraMode.RECORD, viewModel.proModeLive.value?.cameraMode?.first
                ), Pair(
                    CameraSubMode.RECORD,
                    viewModel.proModeLive.value?.cameraSubMode?.first
                )
            )
        }

        // On ATOM3 no fixed resolutions are loaded, so totalStep stays 0 and the buttons do
        // nothing until videoSizeLive delivers a list.
        if (DeviceHolder.getFlightParams()?.getFlightType() == DeviceModel.ATOM3) {
            KeyCommandSender.getInstance().resetKey(CameraCommands2.getSfrDetectModeCommand())

        } else {
            // 加载固定的分辨率
            stepModes.add(VideoResolution.CHECK_RESOLUTION_FIRST)
            stepModes.add(VideoResolution.CHECK_RESOLUTION_SECOND)
            stepModes.add(VideoResolution.CHECK_RESOLUTION_THIRD)
            totalStep = 3

        }
        refreshAdapter()
    }

    override fun initListener() {
        // 亮场检测
        mBind.btnLight.setOnClickListener {
            // Without a resolution list, stepModes[0] below would not exist, so the click stops
            // here with a toast.
            if (totalStep <= 0) {
                FragmentToast.showToast(this, "相机数据获取失败，请退出重进")
                return@setOnClickListener
            }

            // A finished light+dark pair is cleared, so the new run starts a fresh pair.
            if (checkState == 2) {
                checkState = 0
                mBind.tvLightResult.text = null
                mBind.tvDarkResult.text = null
                mBind.tvResult.text = null
            }

            // Clears the results and sets step to 0 and mode to 4 before the resolution check
            // below.
            this.prepareLightDetect()

            // If the camera already uses the first resolution, no switch is requested: step
            // becomes 1 and detection starts right away. Otherwise switchMode(0) is sent, and the
            // settingLive observer starts the check once the change is reported.
            if (viewModel.settingLive.value == stepModes[0]) {
                // 分辨率正确则直接开始
                val resolutionName = stepModes[0].displayName
                ResultItem(resultList.size, "开始${resolutionName}黑点检测").let {
                    LogUtil.infoWithTag(TAG, it.text)
                    resultList.add(it)
                }
                step++
                startLightCheck()
            } else if (viewModel.isRecording()) {
                // 分辨率不对则请求切换分辨率
                switchMode(step)
            }
        }

        // 暗场检测
        mBind.btnDark.setOnClickListener {
            // Unlike the light button, this returns without a toast.
            if (totalStep <= 0) {
                return@setOnClickListener
            }

            if (checkState == 2) {
                checkState = 0
                mBind.tvLightResult.text = null
                mBind.tvDarkResult.text = null
                mBind.tvResult.text = null
            }

            // Each label's tag acts as its checkbox state: null means unchecked and "1" means
            // checked, toggled by the listeners below.
            if (mBind.tvBadPoint.tag == null) {
                if (mBind.tvFpn.tag == null) {
                    mode = 0
                    resultList.clear()
                    // Neither option is checked: mode is reset and the list shows only this hint.
                    resultList.add(ResultItem(resultList.size, "请勾选白色坏点或者FPN"))
                    refreshAdapter()
                    return@setOnClickListener
                }

                // 仅FPN检测
                mode = 2
                this.prepareDarkDetect()
                // The FPN-only and white-only paths compare against the CHECK_RESOLUTION_FIRST
                // constant rather than stepModes[0], and set step to 1 directly instead of
                // incrementing it.
                if (viewModel.settingLive.value == VideoResolution.CHECK_RESOLUTION_FIRST) {
                    step = 1
                    startFpnCheck()
                } else if (viewModel.isRecording()) {
                    // step is 0 right after prepareDarkDetect, so this asks for stepModes[0], just
                    // as switchMode(step) would.
                    switchMode(0)
                }
                return@setOnClickListener
            } else if (mBind.tvFpn.tag == null) {
                // 仅白点检测
                mode = 1
                this.prepareDarkDetect()
                if (viewModel.settingLive.value == VideoResolution.CHECK_RESOLUTION_FIRST) {
                    step = 1
                    startWhitePointCheck()
                } else if (viewModel.isRecording()) {
                    switchMode(0)
                }
                return@setOnClickListener
            }

            // 白点和FPN检测
            mode = 3
            this.prepareDarkDetect()

            if (viewModel.settingLive.value == stepModes[0]) {
                // 分辨率正确则直接开始
                val resolutionName = stepModes[0].displayName
                ResultItem(resultList.size, "开始${resolutionName}白点检测").let {
                    LogUtil.infoWithTag(TAG, it.text)
                    resultList.add(it)
                }
                step++
                startWhitePointCheck()
            } else if (viewModel.isRecording()) {
                // 分辨率不对则请求切换分辨率
                switchMode(step)
            }
        }

        // 白点坏点
        mBind.tvBadPoint.setOnClickListener {
            // Toggles the tag between null and "1" and swaps the start drawable to match; the dark
            // button reads the tag.
            val tag = it.tag
            if (tag == null) {
                it.tag = "1"
                mBind.tvBadPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_item_selected,
                    0,
                    0,
                    0
                )
            } else {
                it.tag = null
                mBind.tvBadPoint.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_item_unselect,
                    0,
                    0,
                    0
                )
            }
        }

        // fpn坏点
        mBind.tvFpn.setOnClickListener {
            val tag = it.tag
            if (tag == null) {
                it.tag = "1"
                mBind.tvFpn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_item_selected,
                    0,
                    0,
                    0
                )
            } else {
                it.tag = null
                mBind.tvFpn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.icon_item_unselect,
                    0,
                    0,
                    0
                )
            }
        }
    }

    override fun initObserver() {
        // 监听分辨率列表
        viewModel.videoSizeLive.observe(this) {

            // An empty list is ignored, so the previous stepModes and totalStep stay in effect.
            if (it.isNotEmpty()) {
                LogUtil.infoWithTag(TAG, "totalStep=${it.size}")
                LogUtil.infoWithTag(TAG, "videoSizeList=${it}")
                this.stepModes = it
                totalStep = it.size
            }
        }

        // 监听分辨率变化
        viewModel.settingLive.observe(this) {
            // Outside a run (mode 0), resolution changes are not treated as steps.
            if (mode < 1) {
                return@observe
            }

            // A resolution that is not in stepModes gives -1 and is ignored.
            val index = stepModes.indexOf(it)
            if (index >= 0) {
                LogUtil.infoWithTag(TAG, "当前分辨率=${it?.name},index=$index,step=$step")
                // Only the expected next resolution advances the run. Example: after the first
                // result step is 1 and switchMode(1) was sent. The report of stepModes[1] gives
                // index 1 == step, so step becomes 2, and the check is labelled with stepModes[1].
                if (index == step) {
                    step++
                    lifecycleScope.launch {
                        // The check command is sent one second after the change is reported.
                        // Because the coroutine runs in lifecycleScope, it is cancelled if the
                        // fragment's lifecycle is destroyed first.
                        delay(1000)

                        val resolutionName = it?.displayName

                        // Modes 1 and 3 both begin each resolution with white-point detection,
                        // mode 2 with FPN, and mode 4 (bright field) with black-point detection.
                        when (mode) {
                            1, 3 -> {
                                ResultItem(resultList.size, "开始${resolutionName}白点检测").let { item ->
                                    LogUtil.infoWithTag(TAG, item.text)
                                    resultList.add(item)
                                }
                                startWhitePointCheck()
                            }

                            2 -> {
                                ResultItem(resultList.size, "开始$resolutionName FPN检测").let { item ->
                                    LogUtil.infoWithTag(TAG, item.text)
                                    resultList.add(item)
                                }
                                this@DebugCameraDefineFragment.startFpnCheck()
                            }

                            4 -> {
                                ResultItem(resultList.size, "开始${resolutionName}黑点检测").let { item ->
                                    LogUtil.infoWithTag(TAG, item.text)
                                    resultList.add(item)
                                }
                                this@DebugCameraDefineFragment.startLightCheck()
                            }
                        }

                    }
                }

            }

            this.refreshAdapter()
        }

        // 白点/黑点检测结果
        viewModel.powerStatusLive.observe(this) { status ->

            if (status == null || step < 1 || (step > stepModes.size)) {
                return@observe
            }

            // Past the guard, a run is in progress (step from 1 to stepModes.size). The pending
            // timeout is cancelled first so it cannot report the same check a second time.
            timeoutHandler.removeCallbacksAndMessages(null)
            dismissLoading()

            // White-point reply. On success at the last resolution, mode 3 goes on to FPN and mode
            // 1 ends the dark run. At any other resolution, and after a failure, FPN detection
            // starts at the same resolution.
            if (phase == 1) {
                if (status.isSuccess()) {
                    val resolutionName = stepModes[step - 1].displayName

                    stepResults.add(true)
                    ResultItem(
                        resultList.size,
                        "${resolutionName}白点检测结果：=====> 成功,坏点数：${status.getValue()}"
                    ).let {
                        LogUtil.infoWithTag(TAG, it.text)
                        resultList.add(it)
                    }
                    if (step == stepModes.size) {
                        // 全部检测完成
                        if (mode == 3) {
                            ResultItem(resultList.size, "开始$resolutionName FPN检测").let {
                                LogUtil.infoWithTag(TAG, it.text)
                                resultList.add(it)
                            }
                            startFpnCheck()
                        } else {
                            // Mode 1 at the last resolution: the dark result passes only if every
                            // recorded entry is true.
                            showDarkResult(stepResults.all { it })
                        }
                    } else {
                        ResultItem(resultList.size, "开始$resolutionName FPN检测").let {
                            LogUtil.infoWithTag(TAG, it.text)
                            resultList.add(it)
                        }
                        startFpnCheck()
                    }
                } else {
                    stepResults.add(false)
                    val resolutionName = stepModes[step - 1].displayName
                    ResultItem(resultList.size, "${resolutionName}白点检测结果：=====> 失败").let {
                        LogUtil.infoWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    ResultItem(resultList.size, "开始$resolutionName FPN检测").let {
                        LogUtil.infoWithTag(TAG, it.text)
                        resultList.add(it)
                    }
                    startFpnCheck()
                }

                refreshAdapter()
                return@observe

            }


            // Black-point reply of the bright-field run. Each result either ends the run at the
            // last resolution or requests the next one.
            if (phase == 2) {
                if (status.isSuccess()) {
                    stepResults.add(true)

                    val resolutionName = stepModes[step - 1].displayName
                    ResultItem(
                        resultList.size,
                        "${resolutionName}黑点检测结果：=====> 成功,坏点数：${status.getValue()}"
                    ).let {
                        LogUtil.infoWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    // Every entry of the run, not only this one, must be true for PASS.
                    if (step == stepModes.size) {
                        // 全部检测完成
                        if (stepResults.all { it }) {
                            ResultItem(resultList.size, "亮场检查PASS").let {
                                LogUtil.infoWithTag(TAG, it.text)
                                resultList.add(it)
                            }
                            showLightResult(true)
                        } else {
                            showLightResult(false)
                        }

                    } else {
                        // step already indexes the next resolution; the settingLive observer picks
                        // it up from here.
                        switchMode(step)
                    }

                    refreshAdapter()
                    return@observe
                } else {
                    stepResults.add(false)
                    val resolutionName = stepModes[step - 1].displayName
                    ResultItem(resultList.size, "${resolutionName}黑点检测结果：=====> 失败").let {
                        LogUtil.errorWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    if (step == stepModes.size) {
                        ResultItem(resultList.size, "亮场检查失败").let {
                            LogUtil.errorWithTag(TAG, it.text)
                            resultList.add(it)
                        }
                        showLightResult(false)
                    } else {
                        switchMode(step)
                    }
                    refreshAdapter()
                }
            }
        }

        // 处理FPN状态
        viewModel.fpnStatusLive.observe(this) { status ->
            if (status == null || step < 1 || step > stepModes.size) {
                return@observe
            }

            // Same guard and timeout cancellation as the power-status observer, applied to FPN
            // replies.
            timeoutHandler.removeCallbacksAndMessages(null)
            dismissLoading()

            // FPN replies count only while phase is 3; at any other phase they only cancel the
            // timeout and hide the loading dialog.
            if (phase == 3) {
                if (status.isSuccess()) {
                    stepResults.add(true)
                    val resolutionName = stepModes[step - 1].displayName
                    ResultItem(resultList.size, "$resolutionName FPN检测结果：=====> 成功").let {
                        LogUtil.infoWithTag(TAG, it.text)
                        resultList.add(it)
                    }

                    if (step == stepModes.size) {
                        // 所有模式检测完成
                        if (stepResults.all { it }) {
                            ResultItem(resultList.size, "暗场检查PASS").let {
                                LogUtil.infoWithTag(TAG, it.text)
                                resultList.add(it)
                            }
                            showDarkResult(true)
                        } else {
                            ResultItem(resultList.size, "暗场检查FAIL").let {
                                LogUtil.errorWithTag(TAG, it.text)
                                resultList.add(it)
                            }
                            showDarkResult(false)
                        }
                    } else {
                        switchMode(step)
                    }
                    refreshAdapter()

                } else {
                    stepResults.add(false)
                    val resolutionName = stepModes[step - 1].displayName
                    // Kept in a var because an environment failure replaces this row below. Both
                    // texts are logged, but only one row is added.
                    var failItem = ResultItem(resultList.size, "$resolutionName FPN检测结果：=====> 失败")
                    LogUtil.errorWithTag(TAG, failItem.text)

                    // 环境导致的失败只显示环境提示
                    if (status.getErrorCode() == CameraErrorCode.FPN_DEFINE_FAIL) {
                        // Built with the same resultList.size because the first item was never
                        // added, so the index stays correct.
                        failItem = ResultItem(resultList.size, "FPN检测结果：=====> 失败 (需要检查环境)")
                        LogUtil.errorWithTag(TAG, failItem.text)
                    }
                    resultList.add(failItem)

                    // The last resolution ends the dark run as FAIL; otherwise the next resolution
                    // is requested.
                    if (step == stepModes.size) {
                        ResultItem(resultList.size, "暗场检查失败").let {
                            LogUtil.errorWithTag(TAG, it.text)
                            resultList.add(it)
                        }
                        showDarkResult(false)
                    } else {
                        switchMode(step)
                    }
                    refreshAdapter()
                }
            }
        }
    }

    // 切换分辨率
    fun switchMode(step: Int) {
        // An index outside stepModes sends nothing. The camera's answer is not handled here: it
        // arrives as a settingLive change.
        if (step >= 0 && step < stepModes.size) {
            LogUtil.infoWithTag(TAG, "switchMode step=$step mode=${stepModes[step].name}")
            KeyCommandSender.getInstance().sendValue(
                CameraCommands2.getSwitchModeCommand(),
                stepModes[step].code
            )
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DebugCameraDefineBinding {
        // attachToRoot is false, as required when the fragment framework adds the view itself.
        return DebugCameraDefineBinding.inflate(inflater, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending timeout so the handler does not run against a destroyed fragment.
        timeoutHandler.removeCallbacksAndMessages(null)
        resultList.clear()
        // LiveData hands its current value to new observers. Nulling these keeps a later instance
        // of this screen from treating an old reply as a fresh result; the observers skip null.
        viewModel.powerStatusLive.value = null
        viewModel.fpnStatusLive.value = null
        // Resets only phase; step, mode and checkState belong to this instance and are dropped
        // with it.
        phase = 0
    }

    fun dismissLoading() {
        dismissLoadingDialog()
    }

    // 亮场检测准备
    fun prepareLightDetect() {
        // Blocks the dark-field button and both options until showLightResult turns them back on.
        ViewUtils.setInteractiveAndAlpha(mBind.btnDark, false)
        ViewUtils.setInteractiveAndAlpha(mBind.tvFpn, false)
        ViewUtils.setInteractiveAndAlpha(mBind.tvBadPoint, false)

        resultList.clear()
        stepResults.clear()
        ResultItem(resultList.size, "亮场检测开始...").let {
            LogUtil.infoWithTag(TAG, it.text)
            resultList.add(it)
        }
        refreshAdapter()
        // mode 4 marks a bright-field run for the settingLive observer; step 0 means no resolution
        // has been started yet.
        step = 0
        mode = 4
    }

    // 暗场检测准备
    fun prepareDarkDetect() {
        ViewUtils.setInteractiveAndAlpha(mBind.btnLight, false)
        ViewUtils.setInteractiveAndAlpha(mBind.tvFpn, false)
        ViewUtils.setInteractiveAndAlpha(mBind.tvBadPoint, false)

        resultList.clear()
        stepResults.clear()
        ResultItem(resultList.size, "暗场检测开始...").let {
            LogUtil.infoWithTag(TAG, it.text)
            resultList.add(it)
        }
        refreshAdapter()
        // The dark button sets mode itself before calling this, so mode is left alone here.
        step = 0
    }

    private fun startWhitePointCheck() {
        // phase is set before the command goes out, so the reply and the timeout are both read as
        // white-point.
        phase = 1
        // The same command and payload type as startLightCheck, except that the first byte is 0
        // here and 1 there.
        KeyCommandSender.getInstance().setValue(
            CameraCommands2.getVideoMaxZoomCommand(),
            DPCCorrection(
                0.toByte(),
                BitUtils.encodeByte(40000.toByte()))
        )

        // 设置超时定时器
        timeoutHandler.sendEmptyMessageDelayed(0, WHITE_POINT_TIMEOUT)
    }

    private fun startFpnCheck() {
        // Set before sending; fpnStatusLive replies are accepted only while phase is 3.
        phase = 3

        KeyCommandSender.getInstance().setValue(
            CameraCommands2.getDefaultSettingsCommand(), FPNCorrection(
                0.toByte(), false, 16.toByte()
            )
        )

        // 设置超时定时器
        timeoutHandler.sendEmptyMessageDelayed(2, FPN_TIMEOUT)
    }

    private fun startLightCheck() {
        LogUtil.infoWithTag(TAG, "开始第${step}步亮场检测")
        // Phase 2 routes powerStatusLive replies to the black-point branch.
        phase = 2
        KeyCommandSender.getInstance().setValue(
            CameraCommands2.getVideoMaxZoomCommand(),
            DPCCorrection(
                1.toByte(),
                BitUtils.encodeByte(40000.toByte()))
        )

        // 设置超时定时器
        timeoutHandler.sendEmptyMessageDelayed(1, WHITE_POINT_TIMEOUT)
    }

    // 显示亮场结果
    private fun showLightResult(pass: Boolean) {
        if (pass) {
            mBind.tvLightResult.text = "PASS"
            mBind.tvLightResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else {
            mBind.tvLightResult.text = "FAIL"
            mBind.tvLightResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        }

        // Example: light PASS first moves checkState from 0 to 1. A later dark result finds this
        // text non-empty, moves to 2 and writes the overall result. If both runs report PASS it
        // shows PASS; otherwise it shows FAIL.
        if (checkState == 0) {
            checkState++
        } else if (checkState == 1 && !TextUtils.isEmpty(mBind.tvDarkResult.text)) {
            checkState++
            if (mBind.tvDarkResult.text.contains("PASS") && pass) {
                mBind.tvResult.text = "PASS"
                mBind.tvResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
            } else {
                mBind.tvResult.text = "FAIL"
                mBind.tvResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            }
        }

        // step 0 makes both status observers ignore late replies, and the disabled controls are
        // turned back on.
        step = 0
        // 恢复按钮
        ViewUtils.setInteractiveAndAlpha(mBind.btnDark, true)
        ViewUtils.setInteractiveAndAlpha(mBind.tvFpn, true)
        ViewUtils.setInteractiveAndAlpha(mBind.tvBadPoint, true)
    }

    // 显示暗场结果
    private fun showDarkResult(pass: Boolean) {
        if (pass) {
            mBind.tvDarkResult.text = "PASS"
            mBind.tvDarkResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else {
            mBind.tvDarkResult.text = "FAIL"
            mBind.tvDarkResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
        }

        // Mirror of showLightResult, checking tvLightResult instead.
        if (checkState == 0) {
            checkState++
        } else if (checkState == 1 && !TextUtils.isEmpty(mBind.tvLightResult.text)) {
            checkState++
            if (mBind.tvLightResult.text.contains("PASS") && pass) {
                mBind.tvResult.text = "PASS"
                mBind.tvResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
            } else {
                mBind.tvResult.text = "FAIL"
                mBind.tvResult.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            }
        }
        // Ends the run the same way showLightResult does: late replies are ignored and the light
        // button and options are enabled again.
        step = 0
        // 恢复按钮
        ViewUtils.setInteractiveAndAlpha(mBind.btnLight, true)
        ViewUtils.setInteractiveAndAlpha(mBind.tvFpn, true)
        ViewUtils.setInteractiveAndAlpha(mBind.tvBadPoint, true)
    }

    // 刷新Adapter
    private fun refreshAdapter() {
        // The adapter is built once, then reused.
        if (resultAdapter == null) {
            resultAdapter = ResultAdapter(this, this.requireContext(), resultList)
        }

        // The adapter is set again on every call, then fed the same list and redrawn in full.
        mBind.rvResult.adapter = resultAdapter
        resultAdapter!!.setDatas(resultList)
        resultAdapter!!.notifyDataSetChanged()
    }

    companion object {
        /**
         * Log tag used for every row that is also written to the log.
         */
        private const val TAG = "DebugCameraDefineFragme"

        // 白点/黑点检测超时 60秒
        private const val WHITE_POINT_TIMEOUT = 60000L

        // FPN检测超时 120秒
        private const val FPN_TIMEOUT = 120000L
    }

    // 结果项类
    data class ResultItem(
        var index: Int,
        var text: String
    ) {
        /**
         * Gives rows a fixed "Bean(...)" text form for logging and debugging.
         */
        override fun toString(): String = "Bean(index=$index, text=$text)"
    }

    // Adapter类
    inner class ResultAdapter(
        private val fragment: DebugCameraDefineFragment,
        context: Context,
        dataList: MutableList<ResultItem>
    ) : BaseAdapter<ResultItemBinding, ResultItem>(context, dataList) {

        override fun initView(parent: ViewGroup): ResultItemBinding {
            return ResultItemBinding.inflate(LayoutInflater.from(fragment.context), parent, false)
        }

        /**
         * Colours a row by its text: red if it contains 失败, otherwise green if it contains 成功 or
         * PASS, otherwise white. The order matters, so a row holding both 失败 and 成功 is red.
         * 暗场检查FAIL contains none of these words, so it is white.
         */
        fun bindResultItem(holder: ResultItemBinding, data: ResultItem, position: Int) {
            holder.tvIndex.text = data.index.toString()
            holder.tvContent.text = data.text

            // 根据内容类型设置文本颜色
            when {
                data.text.contains("失败") -> {
                    holder.tvContent.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.red
                        )
                    )
                }

                data.text.contains("成功") || data.text.contains("PASS") -> {
                    holder.tvContent.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.green
                        )
                    )
                }

                else -> {
                    holder.tvContent.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.white
                        )
                    )
                }
            }
        }

        override fun convert(
            holder: ResultItemBinding,
            data: ResultItem,
            position: Int
        ) {
            // The base adapter calls this for each visible row; it only forwards to
            // bindResultItem.
            bindResultItem(holder, data, position)
        }
    }

}
