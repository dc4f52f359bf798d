/*
 * Drives the camera's AI shooting flow by turning the AiState held by cameraViewModel into
 * actions: sending AI parameters, starting or stopping recording, taking photos, counting down or
 * quitting. Before a start, canStartAi runs height and gimbal-pitch checks, and a failed check may
 * show a toast or the pitch warning dialog. The sync methods compare the local state with the
 * flight controller's reports, and syncCounters uses two counters so that a mismatch must repeat
 * before the local state changes. Three coroutine jobs retry gimbal sync or repeated quit
 * requests, and release cancels them and resets the AI state.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.model.CommonToast
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView
import com.zenlenix.log.LogUtil
import com.torrelin.atom.views.dialog.PitchWarnDialog
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds no observers of its own; every method is called from outside. Its jobs run in
 * activity.lifecycleScope, so they also end when the activity is destroyed, and release cancels
 * them earlier.
 */
class AiControlPresenter(
    private val activity: FragmentActivity,
    val cameraViewModel: CameraViewModel,
    val flightViewModel: FlightViewModel,
    val gimbalViewModel: GimbalViewModel,
) {
    /**
     * Created by the first updatePicker call for a supported execute type and only updated after
     * that; nothing shown sets it back to null.
     */
    private var scrollPicker: AiParamPicker? = null

    //飞控与本地AI状态不一致时的计数，达到阈值后同步本地AI状态
    private var localCount = 0
    /**
     * The opposite count: the app is executing AI but the drone reports it is not. Each counter is
     * zeroed whenever the other one advances.
     */
    private var remoteCount = 0

    /**
     * Kept so showPitchWarn can avoid stacking a second dialog and dismissPitchWarn can close the
     * one shown.
     */
    private var warnDialog: PitchWarnDialog? = null

    /**
     * Launched by startStopWatch; it is nulled when the loop ends itself, so a later signal loss
     * can launch a new loop.
     */
    private var stopJob: Job? = null     // AI执行中图传信号丢失时，请求退出AI

    /**
     * Loop launched by startFocusLoop; it is nulled once the gimbal reports focus synced.
     */
    private var focusJob: Job? = null
    private val TAG = "CameraAiControl"

    /**
     * Acts on the current state like a button press. AI_START starts (instantly or by countdown),
     * AI_PROGRESS goes to handleBackAction, AI_BACK quits, and AI_COUNTDOWN cancels the countdown.
     * A null state or any other value does nothing.
     */
    fun handleAiState() {
        when (cameraViewModel.aiStatus.value?.first) {
            AiState.AI_START -> {
                // Instant start has four cases. In follow mode with an idle camera it sends the
                // tracking parameters. In follow mode with a busy camera it stops a video
                // recording. Photo mode takes a photo. Otherwise recording is toggled. Without
                // instant start, startCountdown runs the stricter check.
                if (cameraViewModel.isInstantStart()) {
                    if (cameraViewModel.isFollowMode()) {
                        if (cameraViewModel.isCameraIdle()) {
                            if (canStartAi(false)) {
                                val currentExecuteInfo = cameraViewModel.currentAiParam.value
                                currentExecuteInfo?.apply {
                                    param1 = executeType.code
                                    // Video mode uses the param2 saved for this execute type, or 1
                                    // when none is saved; photo mode uses 0. For example, video
                                    // mode with no saved entry gives param2 = 1, so recording is
                                    // started below.
                                    val interval = if (cameraViewModel.isVideoMode())
                                        cameraViewModel.savedAiParams[executeType]?.param2
                                            ?: 1 else 0
                                    param2 = interval

                                    val trackingTarget = cameraViewModel.trackTarget.value
                                    // The parameters are sent only when a tracking target is
                                    // selected; otherwise the state drops to IDLE.
                                    if (trackingTarget?.isSelected == true) {
                                        //通知飞机发送追踪指令
                                        cameraViewModel.sendAiParam(currentExecuteInfo)
                                    } else {
                                        cameraViewModel.setAiState(
                                            AiState.IDLE
                                        )
                                    }

                                    //追踪由主动发送录像，需要判断是否启动录像
                                    if (param2 == 1 && cameraViewModel.isVideoMode()) {
                                        cameraViewModel.startRecordAction()
                                    }
                                }
                            }
                        } else if (cameraViewModel.isVideoMode()) {
                            cameraViewModel.stopRecordAction()
                        }
                    } else if (cameraViewModel.isPhotoMode()) {
                        if (cameraViewModel.isCameraIdle()) {
                            cameraViewModel.takePhotoAction()
                        }
                    } else {
                        if (cameraViewModel.isCameraIdle()) {
                            cameraViewModel.startRecordAction()
                        } else {
                            cameraViewModel.stopRecordAction()
                        }
                    }
                } else {
                    startCountdown()
                }
            }

            AiState.AI_PROGRESS -> {
                handleBackAction()
            }

            AiState.AI_BACK -> {
                cameraViewModel.quitAi()
            }

            //倒计时中取消倒计时
            AiState.AI_COUNTDOWN -> {
                cameraViewModel.countdownActive.value = false
                // Cancelling a countdown returns to IDLE in cine roll mode, and to AI_START in
                // other modes.
                cameraViewModel.setAiState(if (cameraViewModel.isCineRollMode()) AiState.IDLE else AiState.AI_START)
            }

            else -> {

            }
        }
    }

    //飞控与相机处于AI短片中而APP未处于时，同步为AI进行中
    fun syncAiFilm(aiRecording: Int) {
        // All conditions must hold. The flight controller reports AI film active and not counting
        // down, the camera reports aiRecording > 0, and the app is in AI mode or in AI_START with
        // no active countdown. The app must also not already be in AI_BACK or AI_PROGRESS.
        if (flightViewModel.aiFilmActive.value == true
            && flightViewModel.aiFilmCountdown.value != true
            && aiRecording > 0 &&
            ((cameraViewModel.isAiModeOn() ||
                (cameraViewModel.isAiStartState() && cameraViewModel.countdownActive.value != true)))
            && !cameraViewModel.isAiBackState() && !cameraViewModel.isAiProgressState()) {

            //跟随飞机AI模式
            LogUtil.infoWithTag(TAG, "syncExecutAiFilm 飞控与相机处于AI短片中，APP未处于AI短片中，同步AI状态")
            cameraViewModel.setAiState(
                AiState.AI_PROGRESS
            )
            // onAiProgressSynced is called only for non-instant starts; with instant start the
            // state change alone is applied.
            if (!cameraViewModel.isInstantStart()) {
                cameraViewModel.onAiProgressSynced()
            }
        }
    }

    /**
     * Called once per drone report; droneReturning is the drone's claim that AI is running. If
     * countLimit() returned 3, three matching calls raise localCount to 3 and the fourth sends
     * quitAi and zeroes it.
     */
    fun syncCounters(droneReturning: Boolean) {
        //飞控AI状态与本地状态不一致时计数，达到阈值后同步本地AI状态
        if (!cameraViewModel.isAiExecuting() && cameraViewModel.isVideoMode()
            && droneReturning && !flightViewModel.isGoingHome() && !flightViewModel.isLanding()
            && !cameraViewModel.isCountingDown()) {
            LogUtil.infoWithTag(TAG, "飞控返回正在执行AI APP上AI状态:${cameraViewModel.aiStatus.value}" + " 是否录像:${cameraViewModel.isVideoMode()}  计数:$localCount")
            remoteCount = 0
            if (localCount >= FlightSettings.countLimit()) {
                LogUtil.infoWithTag(TAG, "同步本地AI状态，发送退出AI指令")
                localCount = 0
                cameraViewModel.quitAi()
            } else {
                localCount++
            }
        }
        else if (cameraViewModel.isAiExecuting() && !cameraViewModel.isAiStartState()
            && !droneReturning && !cameraViewModel.isCountingDown()) {
            LogUtil.infoWithTag(TAG, "飞控返回未在执行AI APP上AI状态:${cameraViewModel.aiStatus.value}" + "  计数:$remoteCount")
            localCount = 0
            if (remoteCount >= FlightSettings.countLimit()) {
                LogUtil.infoWithTag(TAG, "同步本地AI状态，重置本地AI状态")
                remoteCount = 0
                cameraViewModel.setAiState(AiState.IDLE)
            } else {
                remoteCount++
            }
        }
        else {
            // Any report that matches neither mismatch clears both counters, so only uninterrupted
            // runs of the same mismatch cause a change.
            localCount = 0
            remoteCount = 0
        }
    }

    /**
     * Loop launched by startFollowLoop; it is nulled once the gimbal reports stabilize synced.
     */
    private var followJob: Job? = null

    /**
     * Acts only while isAiExecuting is true. In AI_START it handles only follow mode with an idle
     * camera and does no photo or record toggling. AI_PROGRESS and AI_BACK both quit directly.
     */
    fun onAiStateChanged() {
        if (cameraViewModel.isAiExecuting()) {
            when (cameraViewModel.aiStatus.value?.first) {
                AiState.AI_START -> {
                    if (cameraViewModel.isInstantStart()) {
                        if (cameraViewModel.isFollowMode() && cameraViewModel.isCameraIdle()) {
                            if (canStartAi(false)) {
                                val currentExecuteInfo = cameraViewModel.currentAiParam.value
                                currentExecuteInfo?.apply {
                                    param1 = executeType.code
                                    val interval = if (cameraViewModel.isVideoMode()) cameraViewModel.savedAiParams[executeType]?.param2 ?: 1 else 0
                                    param2 = interval

                                    val trackingTarget = cameraViewModel.trackTarget.value
                                    if (trackingTarget?.isSelected == true) {
                                        cameraViewModel.sendAiParam(currentExecuteInfo)
                                    } else {
                                        cameraViewModel.setAiState(AiState.IDLE)
                                    }

                                    if (param2 == 1 && cameraViewModel.isVideoMode()) {
                                        LogUtil.infoWithTag(TAG, "开始AI跟随并同步开启录像")
                                        cameraViewModel.startRecordAction()
                                    }
                                }
                            }
                        }
                    } else {
                        startCountdown()
                    }
                }
                AiState.AI_PROGRESS,
                AiState.AI_BACK -> cameraViewModel.quitAi()
                AiState.AI_COUNTDOWN -> {
                    cameraViewModel.countdownActive.value = false
                    cameraViewModel.setAiState(if (cameraViewModel.isCineRollMode()) AiState.IDLE else AiState.AI_START)
                }
                else -> {}
            }
        }
    }

    /**
     * Does nothing when no current AI parameter is set.
     */
    fun applyPickerParam(pickAiParam: PickerRecyclerView) {
        cameraViewModel.currentAiParam.value?.let {
            updatePicker(pickAiParam, it)
        }
    }

    /**
     * Makes up to 4 attempts on Dispatchers.Default. Each attempt calls syncFocus and waits 500
     * ms, so about 2 s pass if the focus never syncs. The loop stops early once isFocusSynced is
     * true.
     */
    fun startFocusLoop() {
        // The active check keeps a single loop running at a time.
        if (focusJob?.isActive != true) {
            focusJob = activity.lifecycleScope.launch(Dispatchers.Default) {
                repeat(4) {
                    if (isActive) {
                        if (gimbalViewModel.isFocusSynced()) {
                            // Cancelling its own job makes isActive false, so the remaining repeat
                            // iterations do nothing.
                            focusJob?.cancel()
                            focusJob = null
                        } else {
                            gimbalViewModel.syncFocus()
                            delay(500)
                        }
                    }
                }
            }
        }
    }

    fun dismissPitchWarn() {
        if (warnDialog?.isShowing == true) {
            warnDialog?.dismiss()
        }
    }

    /**
     * Same 4-attempt, 500 ms retry as startFocusLoop, but for stabilize sync and on
     * lifecycleScope's default dispatcher, the main thread.
     */
    fun startFollowLoop() {
        if (followJob?.isActive != true) {
            followJob = activity.lifecycleScope.launch {
                repeat(4) {
                    if (isActive) {
                        if (gimbalViewModel.isStabilizeSynced()) {
                            followJob?.cancel()
                            followJob = null
                        } else {
                            gimbalViewModel.syncStabilize()
                            delay(500)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs up to 5 iterations. While the video signal is lost and AI is executing, it sends quitAi
     * every 500 ms, so at most 5 requests go out. As soon as either condition fails, the loop
     * cancels itself.
     */
    fun startStopWatch() {
        if (stopJob?.isActive != true) {
            stopJob = activity.lifecycleScope.launch(Dispatchers.Default) {
                repeat(5) {
                    if (isActive) {
                        if (flightViewModel.getVideoSignalLost().value == true && cameraViewModel.isAiExecuting()) {
                            cameraViewModel.quitAi()
                            delay(500)
                        } else {
                            stopJob?.cancel()
                            stopJob = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a loss acts here, and only while AI is executing. A regained signal does nothing; the
     * stop loop notices this on its next iteration and ends.
     */
    fun onVideoSignalChanged(signalLost: Boolean) {
        if (signalLost) {
            // 图传信号丢失时提示并请求停止飞行任务
            if (cameraViewModel.isAiExecuting()) {
                ToastHelper.showToast(activity, R.string.Toast_The_video_transmission_signal_is_lost_and_the_flight_task_has_stopped)
                startStopWatch()
            }
        }
    }

    /**
     * Returns true with no checks while a countdown is running. secondCheck is true when called
     * from startCountdown and also requires isCameraReady. Cine roll mode checks height only, then
     * canStartCineRoll.
     */
    fun canStartAi(secondCheck: Boolean): Boolean {
        if (!cameraViewModel.isCountingDown()) {
            //只检查高度
            if (cameraViewModel.isCineRollMode()) {
                val error = checkHeightError()
                return if (error != null) {
                    cameraViewModel.showSwitchToast(error)
                    false
                } else {
                    if (secondCheck) {
                        flightViewModel.canStartCineRoll() && cameraViewModel.isCameraReady()
                    } else {
                        flightViewModel.canStartCineRoll()
                    }
                }
            }

            // A low-height error blocks the start unless low-altitude follow is supported,
            // enabled, and used with propeller guard on; in that case the code falls through to
            // the readiness checks. Pitch errors open the warning dialog and block the start.
            checkGimbalError()?.apply {
                when (this) {
                    AiError.ERROR_HEIGHT_TOO_LOW -> {
                        if (cameraViewModel.isLowAltitudeFollowSupported()) {
                            if (cameraViewModel.lowAltitudeFollowEnabled.value != true) {
                                // Passes 4, the same value used as the height threshold in the
                                // height checks, for the toast to format.
                                cameraViewModel.commonToast.value = CommonToast(R.string.Warning_TIPS_Low_altitude_Follow_mode_is_not_enabled, param1 = flightViewModel.formatAltitudeDefault(4))
                                return false
                            }
                            if (!flightViewModel.isPropellerGuardEnabled()) {
                                cameraViewModel.commonToast.value = CommonToast(R.string.Warning_TIPS_Please_enable_Propeller_Guard_Mode_or_raise_the_drone_to_4_m, param1 = flightViewModel.formatAltitudeDefault(4))
                                return false
                            }
                        } else {
                            cameraViewModel.showSwitchToast(this)
                            return false
                        }
                    }

                    AiError.ERROR_GIMBAL_TOO_SMOOTH,
                    AiError.ERROR_GIMBAL_ANGLE_TOO_BIG -> {
                        showPitchWarn()
                        return false
                    }

                    else -> {}
                }
            }
            return if (secondCheck) {
                flightViewModel.canStartAiTrack() && cameraViewModel.isCameraReady() && gimbalViewModel.isGimbalReady()
            } else {
                flightViewModel.canStartAiTrack() && gimbalViewModel.isGimbalReady()
            }
        }
        return true
    }

    /**
     * Missing or invalid height data reads as 0 m and so reports too low. A sensorHeight of 1 to 3
     * reports too low even when height is at least 4. For example, height 5.0 with sensorHeight 2
     * gives the error, while height 5.0 with sensorHeight 0 gives null.
     */
    fun checkHeightError(): AiError? {
        val heightData = flightViewModel.heightInfo.value
        val meter: Float
        val decimeter: Int
        if (heightData != null && heightData.isValid) {
            meter = heightData.height
            decimeter = heightData.sensorHeight
        } else {
            meter = 0f
            decimeter = 0
        }
        if (decimeter in 1..<4 || meter < 4f) {
            return AiError.ERROR_HEIGHT_TOO_LOW
        }
        return null
    }

    /**
     * Only AI_FOLLOW and AI_ADJOINT are checked, in this order: pitch below -75, then pitch above
     * the limit, then height.
     */
    fun checkGimbalError(): AiError? {
        val current = cameraViewModel.currentExecuteType()
        val gimbalData = gimbalViewModel.attitude.value
        val heightData = flightViewModel.heightInfo.value
        // The pitch limit is -25, or 30 when low-altitude follow is enabled, propeller guard is on
        // and the feature is supported. For example, pitch -10 gives TOO_SMOOTH at -25 but passes
        // at 30.
        val gimbalSmooth = if (cameraViewModel.lowAltitudeFollowEnabled.value == true && flightViewModel.isPropellerGuardEnabled() && cameraViewModel.isLowAltitudeFollowSupported()) 30f else -25f
        // Missing gimbal data counts as pitch 0, which is above -25, so by default it reports
        // TOO_SMOOTH.
        val angle = if (gimbalData != null && gimbalData.isValid) gimbalData.pitch else 0.0
        val meter: Float
        val decimeter: Int
        if (heightData != null && heightData.isValid) {
            meter = heightData.height
            decimeter = heightData.sensorHeight
        } else {
            meter = 0f
            decimeter = 0
        }
        if (current == AiExecuteType.AI_FOLLOW || current == AiExecuteType.AI_ADJOINT) {
            return when {
                angle < -75 -> AiError.ERROR_GIMBAL_ANGLE_TOO_BIG
                angle > gimbalSmooth -> AiError.ERROR_GIMBAL_TOO_SMOOTH
                decimeter in 1..<4 || meter < 4f -> AiError.ERROR_HEIGHT_TOO_LOW
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Uses no counter: a single report with droneReturning moves any non-idle state outside
     * AI_BACK to AI_BACK.
     */
    fun syncBackStatus(droneReturning: Boolean) {
        if (droneReturning && !cameraViewModel.isAiBackState() && !cameraViewModel.isAiIdle()) {
            //飞机在执行返回AI时，同步本地为AI返回状态
            LogUtil.infoWithTag(TAG, "飞控返回AI正在返回，APP本地不在AI正在返回，APP同步飞控AI状态")
            cameraViewModel.setAiState(
                AiState.AI_BACK
            )
        }
    }

    /**
     * With instant start it only toggles capture and leaves the AI state as it is; otherwise it
     * quits AI.
     */
    fun handleBackAction() {
        if (cameraViewModel.isInstantStart()) {
            if (cameraViewModel.isPhotoMode()) {
                if (cameraViewModel.isCameraIdle()) {
                    cameraViewModel.takePhotoAction()
                }
            } else {
                if (cameraViewModel.isCameraIdle()) {
                    cameraViewModel.startRecordAction()
                } else {
                    cameraViewModel.stopRecordAction()
                }
            }
        } else {
            cameraViewModel.quitAi()
        }
    }

    /**
     * Resends the current parameter only while AI is executing; a null parameter is skipped.
     */
    fun syncAiParam() {
        if (cameraViewModel.isAiExecuting()) {
            cameraViewModel.currentAiParam.value.let { current ->
                if (current != null) {
                    cameraViewModel.setAiParam(current)
                }
            }
        }
    }

    /**
     * The short-video prompt fires only when first is AI_PROGRESS and second is not, so a pair
     * with AI_PROGRESS in both positions does not repeat it.
     */
    fun onAiStatusChanged(aiStatus: kotlin.Pair<AiState, AiState?>) {
        LogUtil.infoWithTag(TAG, "当前AI状态:$aiStatus")
        if (aiStatus.first == AiState.AI_PROGRESS && aiStatus.second != AiState.AI_PROGRESS) {
            if (cameraViewModel.isShortVideoMode()) {
                PromptManager.instance.trigger(PromptType.SHORT_VIDEO_GO)
            }
        }
        if (cameraViewModel.isAiModeOn() && !gimbalViewModel.isStabilizeSynced()) {
            LogUtil.infoWithTag(TAG, "开启AI并同步增稳模式")
            startFollowLoop()
        }
        //关闭俯仰角提示弹窗
        if (cameraViewModel.isAiIdle()) {
            dismissPitchWarn()
        }
    }

    /**
     * Clears both mismatch counts so the next syncCounters run starts from zero.
     */
    fun resetCounters() {
        localCount = 0
        remoteCount = 0
    }

    /**
     * Passes secondCheck = true, so camera readiness is also required. countdownActive is set
     * before the state change.
     */
    fun startCountdown() {
        if (canStartAi(true)) {
            cameraViewModel.countdownActive.value = true
            cameraViewModel.setAiState(AiState.AI_COUNTDOWN)
        }
    }

    /**
     * 创建或更新AI参数选择器
     */
    fun updatePicker(
        pickAiParam: PickerRecyclerView,
        aiParam: ExecuteAIParam,
    ) {
        // Only COMET, SCREW, CIRCLE, RECESS, SKYWARD and HITCHCOCK build a picker; other types
        // leave it untouched. The first call builds it from aiParam.param2. Later calls update it
        // from the param2 saved for currentExecuteType. Each selection forwards the picked index
        // to applyAiParams.
        when (aiParam.executeType) {
            AiExecuteType.COMET,
            AiExecuteType.SCREW,
            AiExecuteType.CIRCLE -> {
                val selectIndex = AiParamPicker.orbitIndex(aiParam.param2)
                if (scrollPicker == null) {
                    scrollPicker = AiParamPicker(
                        activity,
                        AiParamPicker.orbitOptions(aiParam.executeType),
                        selectIndex,
                        pickAiParam,
                        {
                            cameraViewModel.applyAiParams(selectIndex = it)
                        }
                    )
                } else {
                    // Orbit options depend on the execute type and fall back to index 0 when
                    // nothing is saved. The other types depend on limitedRangeMode, read as false
                    // when null, and pass a nullable saved param2.
                    scrollPicker?.update(
                        AiParamPicker.orbitOptions(aiParam.executeType),
                        AiParamPicker.orbitIndex(cameraViewModel.savedAiParams[cameraViewModel.currentExecuteType()]?.param2 ?: 0)
                    )
                }
            }

            AiExecuteType.RECESS -> {
                val selectIndex = AiParamPicker.recessIndex(aiParam.param2)
                if (scrollPicker == null) {
                    scrollPicker = AiParamPicker(
                        activity,
                        AiParamPicker.recessOptions(flightViewModel.limitedRangeMode.value ?: false),
                        selectIndex,
                        pickAiParam,
                        {
                            cameraViewModel.applyAiParams(selectIndex = it)
                        }
                    )
                } else {
                    scrollPicker?.update(
                        AiParamPicker.recessOptions(flightViewModel.limitedRangeMode.value ?: false),
                        AiParamPicker.recessIndex(cameraViewModel.savedAiParams[cameraViewModel.currentExecuteType()]?.param2)
                    )
                }
            }

            AiExecuteType.SKYWARD -> {
                val selectIndex = AiParamPicker.skywardIndex(aiParam.param2)
                if (scrollPicker == null) {
                    scrollPicker = AiParamPicker(
                        activity,
                        AiParamPicker.skywardOptions(flightViewModel.limitedRangeMode.value ?: false),
                        selectIndex,
                        pickAiParam,
                        {
                            cameraViewModel.applyAiParams(selectIndex = it)
                        }
                    )
                } else {
                    scrollPicker?.update(
                        AiParamPicker.skywardOptions(flightViewModel.limitedRangeMode.value ?: false),
                        AiParamPicker.skywardIndex(cameraViewModel.savedAiParams[cameraViewModel.currentExecuteType()]?.param2)
                    )
                }
            }

            AiExecuteType.HITCHCOCK -> {
                val selectIndex = AiParamPicker.hitchcockIndex(aiParam.param2)
                if (scrollPicker == null) {
                    scrollPicker = AiParamPicker(
                        activity,
                        AiParamPicker.hitchcockOptions(flightViewModel.limitedRangeMode.value ?: false),
                        selectIndex,
                        pickAiParam,
                        {
                            cameraViewModel.applyAiParams(selectIndex = it)
                        }
                    )
                } else {
                    scrollPicker?.update(
                        AiParamPicker.hitchcockOptions(flightViewModel.limitedRangeMode.value ?: false),
                        AiParamPicker.hitchcockIndex(cameraViewModel.savedAiParams[cameraViewModel.currentExecuteType()]?.param2)
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * countdownDuration returns a fixed 3.
     */
    companion object {
        val COUNT_LIMIT = 3

        /** Seconds the AI start counts down (AiCountdownView). */
        fun countdownDuration(): Int = 3
    }

    /**
     * Turns off the countdown, sets the state to IDLE, and resets the held current parameter in
     * place to AI_FOCUS with both params at 0. It then closes the dialog and cancels all three
     * jobs. Nulling the jobs lets the start methods launch fresh loops afterwards.
     */
    fun release() {
        cameraViewModel.countdownActive.value = false
        cameraViewModel.setAiState(AiState.IDLE)
        cameraViewModel.resetTrackTarget()
        cameraViewModel.currentAiParam.value?.apply {
            executeType = AiExecuteType.AI_FOCUS
            param1 = 0
            param2 = 0
        }
        cameraViewModel.resetTrackTarget()
        dismissPitchWarn()
        followJob?.cancel()
        followJob = null
        focusJob?.cancel()
        focusJob = null
        stopJob?.cancel()
        stopJob = null
    }

    /**
     * Resends the current parameter when starting is allowed and AI mode is on. Photo mode forces
     * param2 to 0, and video mode keeps the value already set. Unlike handleAiState, it does not
     * check for a selected tracking target.
     */
    fun syncAiExecute() {
        if (canStartAi(false) && cameraViewModel.isAiModeOn()) {
            cameraViewModel.currentAiParam.value?.apply {
                param1 = executeType.code

                if (cameraViewModel.isPhotoMode()) {
                    param2 = 0
                }
                cameraViewModel.sendAiParam(this)
            }
        }
    }

    /**
     * Builds a new dialog only when none exists or the last one is no longer showing, so a
     * dismissed dialog is replaced rather than shown again.
     */
    fun showPitchWarn() {
        if (warnDialog == null || warnDialog?.isShowing != true) {
            warnDialog = PitchWarnDialog(cameraViewModel, flightViewModel).apply {
                show(this@AiControlPresenter.activity)
            }
        }
    }

    // Called by CameraRightControlFragment: the camera state changed or AI entered AI_START (the
    // gimbal and the pitch warning are brought in step as onAiStatusChanged does, nothing is sent),
    // the AI became ready with the gimbal free (the gimbal focus is synced), and the AI finished (the
    // mismatch counters start over). The GPS and height readiness are kept as the fragment reports them.
    private var gpsReady: Boolean? = null
    private var heightReady = false

    fun refresh() {
        if (cameraViewModel.isAiModeOn() && !gimbalViewModel.isStabilizeSynced()) startFollowLoop()
        if (cameraViewModel.isAiIdle()) dismissPitchWarn()
    }

    fun showAiGuide() = startFocusLoop()

    fun onAiFinished() = resetCounters()

    /**
     * Stores a nullable value, so the GPS readiness can be true, false, or not reported.
     */
    fun setGpsReady(ready: Boolean?) {
        gpsReady = ready
    }

    fun setHeightReady(ready: Boolean) {
        heightReady = ready
    }
}
