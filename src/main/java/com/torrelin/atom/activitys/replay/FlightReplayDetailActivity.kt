/*
 * Replays one recorded drone flight as a sequence of frames, pushing each frame's flight, battery,
 * GPS, stick and link values into two view models and a few views on this screen. The intent
 * supplies the record path list and starting index. loadCurrentPath hands the chosen path to
 * FlightReplayParser on the IO dispatcher, and its result callback stores the fixed data and item
 * list. bindReplayDataTask then fills low-frequency data, pads signal-lost gaps, binds the seek
 * bar and starts playback. Playback is a coroutine held in playbackJob that advances currentIndex
 * and calls showFrame, each frame standing for 250 ms; seek bar, play, speed and previous/next
 * buttons all drive that same currentIndex and playbackJob state.
 */
package com.torrelin.atom.activitys.replay

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.flyreplay.bean.FlightFixData
import com.torrelin.atom.flyreplay.bean.FlightItemDetail
import com.torrelin.atom.flyreplay.bean.FlightLostData
import com.torrelin.atom.flyreplay.bean.LowFrequencyData
import com.torrelin.atom.fragments.replay.ReplayFlightInfoFragment
import com.torrelin.atom.fragments.replay.ReplayMapFragment
import com.torrelin.atom.fragments.replay.ReplayStatusBarFragment
import com.torrelin.resource.R as ResR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.AiState
import unnamed.ButtonStateMapper
import unnamed.ConnectState
import unnamed.ConnectState2
import unnamed.ConnectStatus
import unnamed.DroneError
import unnamed.DroneModel
import unnamed.DroneStateViewModel
import unnamed.FlightDetailViewModel
import unnamed.FlightMode
import unnamed.FlightReplayParser
import unnamed.FlightReplayWarningBinding
import unnamed.FlightRevGps
import unnamed.FlightStateMapper
import unnamed.FragmentTransactions.add
import unnamed.GimbalErrorType
import unnamed.LostAction2
import unnamed.MainFlightBinding
import unnamed.MapDelegate
import unnamed.NetworkQuality
import unnamed.ResourceHelper
import unnamed.TimeFormatter
import unnamed.UnitFormatter
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.throttledClick
import unnamed.WarnType
import unnamed.WindLevelFormatter

/**
 * 飞行记录详情页
 */
class FlightReplayDetailActivity : BaseActivity<MainFlightBinding>() {
    /**
     * Receives connection, battery, track, home point and limit values from showFrame; its
     * connectState is also observed in initObserver, which clears the display whenever showFrame
     * marks a frame as not FLIGHT_CONNECT.
     */
    private val mainViewModel: DroneStateViewModel by viewModels()
    /**
     * Holds the per-frame flight status, speeds, distances, 4G link values and button state
     * written by showFrame.
     */
    private val detailViewModel: FlightDetailViewModel by viewModels()

    /** 分帧总个数 */
    private var frameCount = 0

    /** 当前帧索引 */
    private var currentIndex = 0

    /** 总时长 */
    private var durationMs = 0L

    /** 时间轴位置 */
    private var positionMs = 0L

    /** 播放任务协程 */
    private var playbackJob: Job? = null

    /** 是否正在播放 */
    private val isPlaying get() = playbackJob != null

    /** 飞行记录路径列表 */
    private var pathList: Array<String>? = null

    /** 当前飞行记录路径索引 */
    private var pathIndex = 0

    /** 飞行记录固定部分数据 */
    private var fixData: FlightFixData = FlightFixData()

    /** 飞行记录条目列表 */
    private var flightItems: MutableList<FlightItemDetail> = mutableListOf()

    /** 倍速选项列表 */
    private val speedOptions = listOf(1, 2, 4, 8)

    /** 当前倍速 */
    private var speed = 1

    /**
     * 重置回放状态
     */
    private fun resetPlayback() {
        // Cancels any running playback and rewinds the timeline to frame 0; loading another record
        // relies on this before frameCount changes.
        mBind.ivPlay.setImageResource(ResR.mipmap.icon_play)
        playbackJob?.cancel()
        playbackJob = null
        currentIndex = 0
        positionMs = 0L
        // ivLast is disabled only on the first record in pathList.
        if (pathIndex == 0) {
            setInteractiveAndAlpha(mBind.ivLast, false)
        } else {
            setInteractiveAndAlpha(mBind.ivLast, true)
        }
        val paths = pathList
        // ivNext is disabled on the last record; with a null pathList it stays enabled.
        if (paths != null && pathIndex + 1 == paths.size) {
            setInteractiveAndAlpha(mBind.ivNext, false)
        } else {
            setInteractiveAndAlpha(mBind.ivNext, true)
        }
    }

    /**
     * 开始播放动画
     */
    private fun startPlayback() {
        // Guards against an empty record so the loop below never indexes flightItems.
        if (frameCount <= 0) {
            LogUtil.e("FlightReplayDetail", "数据长度异常")
            return
        }
        mBind.ivPlay.setImageResource(ResR.mipmap.icon_pause)
        // Pressing play after reaching the end rewinds to frame 0 instead of stopping at once.
        if (currentIndex == frameCount - 1) {
            currentIndex = 0
        }
        // The loop count is fixed at launch: frameCount 10 from index 3 gives 8 passes, six
        // stepping to index 9 and the seventh taking the else branch, which stops the job.
        val startIndex = currentIndex
        playbackJob = lifecycleScope.launch {
            for (i in 0 until (frameCount + 1 - startIndex)) {
                // Pause, stop and seek all cancel this job; delay also throws on cancellation, so
                // the loop exits at whichever point comes first.
                if (!isActive) return@launch // 如果暂停则退出循环
                if (currentIndex + 1 < frameCount) {
                    currentIndex++
                    showFrame(currentIndex)
                    // Spacing is 250 ms divided by speed with integer division: 250, 125, 62 and
                    // 31 ms for speeds 1, 2, 4 and 8; speed is read on each pass, so a change
                    // applies to the next frame.
                    delay(250 / speed.toLong())
                } else {
                    // Pins the last frame and stops; stopPlayback cancels this same job and clears
                    // playbackJob, so the next pass sees isActive false and returns.
                    currentIndex = frameCount - 1
                    showFrame(currentIndex)
                    stopPlayback()
                }
            }
        }
    }

    /** 停止回放状态 */
    private fun stopPlayback() {
        // Clearing playbackJob is what turns isPlaying false.
        mBind.ivPlay.setImageResource(ResR.mipmap.icon_play)
        playbackJob?.cancel()
        playbackJob = null
    }

    /** 暂停动画播放 */
    private fun pausePlayback() {
        // Same steps as stopPlayback; currentIndex is kept, so a later startPlayback resumes from
        // the paused frame.
        mBind.ivPlay.setImageResource(ResR.mipmap.icon_play)
        playbackJob?.cancel()
        playbackJob = null
    }
    override fun initViewBinding(view: View): MainFlightBinding {
        return MainFlightBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_flight_replay_detail
    }

    override fun initData() {
        // 加载Map Fragment
        supportFragmentManager.add(R.id.fl_map, ReplayMapFragment())
        // 加载飞行信息Fragment
        supportFragmentManager.add(R.id.fl_flight_info, ReplayFlightInfoFragment())
        // 加载状态栏Fragment
        supportFragmentManager.add(R.id.fl_status_bar, ReplayStatusBarFragment())
        // position picks the starting record within pathList; both extras come from the launching
        // intent.
        pathIndex = intent.getIntExtra("position", 0)
        pathList = intent.getStringArrayExtra("pathList")
        // Results are stored first, then binding is posted to the main dispatcher because it
        // touches views; onDestroy replaces both callbacks with no-ops.
        FlightReplayParser.setResultCallback { fixData, items ->
            this@FlightReplayDetailActivity.fixData = fixData
            this@FlightReplayDetailActivity.flightItems = items.toMutableList()
            lifecycleScope.launch(Dispatchers.Main) {
                bindReplayDataTask()
            }
        }
        // A parse error only hides the loading dialog; whatever frames were bound before stay as
        // they are.
        FlightReplayParser.setErrorCallback {
            lifecycleScope.launch(Dispatchers.Main) {
                dismissLoadingDialog()
            }
        }
        // Parsing starts last, after both callbacks are registered.
        loadCurrentPath()
    }

    /** 加载当前路径飞行记录 */
    private fun loadCurrentPath() {
        // Nothing loads when the intent had no pathList; pathIndex must lie inside the array
        // because it[pathIndex] is not range-checked.
        pathList?.let {
            val path = it[pathIndex]
            // A null entry in the array shows no dialog and starts no parse.
            path?.let { showLoadingDialog() }
            path?.let { p ->
                lifecycleScope.launch(Dispatchers.IO) {
                    FlightReplayParser.parse(p)
                }
            }
        }
    }

    override fun initListener() {
        mBind.ivPlay.throttledClick {
            // Before a record has been bound, frameCount is 0 and the button does nothing.
            if (frameCount == 0) return@throttledClick
            if (isPlaying) pausePlayback() else startPlayback()
        }
        mBind.tvPlaySpeed.setOnClickListener {
            // This local currentIndex is the position in speedOptions, not the frame field; the
            // speed cycles 1, 2, 4, 8 and back to 1.
            val currentIndex = speedOptions.indexOf(speed)
            speed = if (currentIndex >= speedOptions.size - 1) {
                speedOptions[0]
            } else {
                speedOptions[currentIndex + 1]
            }
            mBind.tvPlaySpeed.text = speed.toString() + "X"
        }
        mBind.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (frameCount == 0) return
                // Progress is a frame index, so the timeline position is index times 250 ms, e.g.
                // progress 8 gives 2000 ms.
                positionMs = progress * 250L
                mBind.tvProgress.text = String.format("%s/%s",
                    TimeFormatter.formatDuration(positionMs), TimeFormatter.formatDuration(durationMs))
                mBind.tvDate.text = TimeFormatter.formatDate(fixData.getDate())
                // 如果是用户手动拖动，立刻从那个地方重新开始计时
                if (fromUser) {
                    seekToProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        mBind.ivLast.throttledClick {
            // Playback is stopped before reloading so the old job cannot keep showing frames from
            // a list about to be replaced; button states are refreshed later by resetPlayback in
            // bindReplayData.
            if (pathIndex > 0) {
                pathIndex--
                stopPlayback()
                loadCurrentPath()
            }
        }
        mBind.ivNext.throttledClick {
            // A null pathList counts as size 0, so the button does nothing.
            if (pathIndex + 1 < (pathList?.size ?: 0)) {
                pathIndex++
                stopPlayback()
                loadCurrentPath()
            }
        }
    }

    /**
     * 根据进度 重新开始回放动画
     *
     * @param progress 帧位置索引
     */
    private fun seekToProgress(progress: Int) {
        // Rejects indices above the seek bar max, which bindReplayData sets to frameCount - 1.
        if (progress <= mBind.seekbar.max) {
            currentIndex = progress
            showFrame(progress)
        } else {
            return
        }
        // A running playback is restarted so its loop count is recomputed from the new
        // currentIndex; when paused, only the chosen frame is shown.
        if (isPlaying) {
            pausePlayback()
            startPlayback()
        }
    }

    override fun initObserver() {
        mainViewModel.connectState.observe(this) {
            // Any state other than FLIGHT_CONNECT, including the RC_CONNECT set for lost frames,
            // clears warnings, sticks and the popup and calls resetData on both view models.
            if (it != ConnectState.FLIGHT_CONNECT) {
                resetDisplay()
            }
            mBind.attitudeView.setConnect(it == ConnectState.FLIGHT_CONNECT)
        }
    }

    override fun initView() {
        // 设置摇杆范围
        mBind.rockerViewLeft.setMax(1000)
        mBind.rockerViewRight.setMax(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // No-op callbacks keep a parse that finishes after destruction from touching this
        // activity; resetPlayback then cancels any running job.
        FlightReplayParser.setResultCallback { _, _ -> }
        FlightReplayParser.setErrorCallback { }
        resetPlayback()
        mBind.attitudeView.release()
    }

    /**
     * 创建丢失帧列表
     *
     * @param size 帧数量
     */
    private fun createLostFrames(size: Int): List<FlightItemDetail> {
        // Each placeholder carries an empty FlightLostData, so showFrame treats it as a
        // signal-lost frame.
        return mutableListOf<FlightItemDetail>().apply {
            repeat(size) {
                add(FlightItemDetail(lostData = FlightLostData()))
            }
        }
    }

    /**
     * 填补丢失的帧数据
     *
     * @param startIndex 开始查询的索引
     */
    @Suppress("KotlinConstantConditions")
    private fun fillLostFrames(startIndex: Int) {
        // Recursion ends once the scan start reaches the end of the list.
        if (startIndex >= flightItems.size) return
        var count = 0
        var insertIndex = -1
        // 从指定位置开始查找丢失帧
        for (i in startIndex until flightItems.size) {
            if (flightItems[i].lostData != null) {
                count++
                if (insertIndex == -1) {
                    insertIndex = i
                }
            } else if (insertIndex != -1) {
                break
            }
        }
        // Each lost frame becomes four on the 250 ms timeline: the original plus three inserted
        // placeholders.
        if (insertIndex != -1) {
            // 在连续丢失帧前插入 丢失帧数量*3 个空帧
            flightItems.addAll(insertIndex, createLostFrames(count * 3))
            // 继续填补接下来丢失的帧，跳过刚刚插入的帧
            val nextStart = insertIndex + count * 4
            // E.g. a run of 2 lost frames at index 5 gets 6 placeholders inserted at 5, so the run
            // now spans 5 to 12 and scanning resumes at 5 + 2 * 4 = 13.
            fillLostFrames(nextStart)
        }
    }

    /**
     * 展示对应帧数据
     *
     * @param pos  需显示的帧位置
     */
    private fun showFrame(pos: Int) {
        // Out-of-range positions are ignored, which also covers an empty list.
        if (pos >= frameCount || pos < 0) return
        val item = flightItems[pos]
        // Uses currentIndex rather than pos; each caller sets currentIndex to pos before calling.
        mBind.seekbar.progress = currentIndex
        // A lost frame only shows the banner with the last recorded lost action and switches
        // connectState to RC_CONNECT, letting the observer clear the rest; everything below is
        // skipped.
        if (item.lostData != null) {// 信号丢失
            // 查询信号丢失动作
            val action = findSignalLostAction(pos)
            mBind.tvLost.visibility = View.VISIBLE
            mBind.tvLost.text = getString(ResR.string.Drone_Disconnected) + "（" +
                    getString(ResR.string.Behavior_on_Signal_Lost) + getSignalLostText(action) + "）"
            mainViewModel.connectState.value = ConnectState.RC_CONNECT
            return
        } else {
            mBind.tvLost.visibility = View.GONE
            mainViewModel.connectState.value = ConnectState.FLIGHT_CONNECT
        }
        // Either high-frequency part may be absent; a default FlightRevGps is used so the
        // GPS-driven values below are still written.
        val state = item.highData2?.flightState
        val flightGps = item.highData1?.flightGps ?: FlightRevGps()
        mainViewModel.batteryState.value = state
        mainViewModel.takeoffStateLive.value = flightGps
        detailViewModel.setFlightStatus(
            FlightStateMapper.create(state, flightGps)
        )
        // Returning beats progress above zero, which beats start; with no state or no AI executing
        // the state is IDLE.
        val aiState = when {
            state != null && state.isAiExecuting() -> {
                when {
                    state.isAiReturning() -> AiState.AI_BACK
                    state.aiProgress() > 0 -> AiState.AI_PROGRESS
                    else -> AiState.AI_START
                }
            }
            else ->  AiState.IDLE
        }
        // Reads connectState set above (FLIGHT_CONNECT on this path) and flightStatus from
        // setFlightStatus, so it must follow both writes.
        detailViewModel.buttonState.value = ButtonStateMapper.map(
            mainViewModel.connectState.value,
            state,
            detailViewModel.flightStatus,
            aiState,
            item.lowData?.getAIParam(),
            item.lowData?.getCamMode(),
            item.lowData?.getCamModeState(),
        )
        mainViewModel.pendingCountState.value = state?.pendingCount()
        // Warnings from every source below are collected here; only the first five are drawn at
        // the end.
        val errorList = mutableListOf<DroneError>()
        if (state != null) {
            detailViewModel.flightPhaseState.value = state.flightPhase()
            detailViewModel.setMotorState(state.motorState())
            detailViewModel.setFlying(state.isFlying)
            detailViewModel.setFlightMode(state.flightMode)
            if (!state.isFlying)
                detailViewModel.verticalSpeedState.value = -1
            errorList.addAll(mainViewModel.getStateErrors(state))
            // Any non-zero countdown calls all four popup methods; each returns early on a
            // non-positive countdown and all write the same viewLowPowerReturn view, so with
            // several positive the descending-return popup, called last, is what shows.
            if (state.lowBatteryCountDown() != 0 || state.forcedLandingCountDown() != 0
                || state.landingCountDown() != 0 || state.descendingReturnCountDown() != 0) {
                showLowBatteryPopup(state.lowBatteryCountDown(), state.isSecondReturn())
                showForcedLandingPopup(state.forcedLandingCountDown())
                showLandingPopup(state.landingCountDown())
                showDescendingReturnPopup(state.descendingReturnCountDown())
            } else {
                mBind.viewLowPowerReturn.root.visibility = View.GONE
            }
        }
        // Only a flag that was true is reset to false; null or false is left untouched.
        if (state != null && state.isReturningHome()) {// 是否显示返航态
            mainViewModel.returnHomeState.value = state.isReturningHome()
            mainViewModel.returnHomeStageState.value = state.returnHomeStage()
        } else {
            // 如果之前是显示返航，则恢复
            if (mainViewModel.returnHomeState.value == true) {
                mainViewModel.returnHomeState.value = false
            }
        }
        detailViewModel.distanceState.value = flightGps.distance
        detailViewModel.heightState.value = flightGps.height
        detailViewModel.horizontalSpeedState.value = flightGps.horizontalSpeed
        detailViewModel.verticalSpeedState.value = flightGps.verticalSpeed
        // 低频率数据
        item.lowData?.let {
            mainViewModel.lowFrequencyState.value = it
            mainViewModel.homePointState.value = it.homePoint
            mainViewModel.customHomePointState.value = it.isDefineHomePoint()
            mainViewModel.takeoffPointState.value = it.takeoffPoint
            detailViewModel.remainFlightTimeState.value = it.remainFlightTime
            detailViewModel.consumeLeverState.value = it.consumeLever
            detailViewModel.mcsValueState.value = it.mcsValue
            mainViewModel.setLimitedFlyDistance(it.limitedFlyDistance)
            updateLimitRange(it, flightGps)
            detailViewModel.access4GState.value = it.is4GAccess
            detailViewModel.connect4GState.value = it.is4GConnect
            detailViewModel.clientAvailableState.value = it.isClientAvailable
            detailViewModel.deviceAvailableState.value = it.isDeviceAvailable
            detailViewModel.enable4GState.value = it.is4GEnable
            detailViewModel.deviceSignalState.value = it.deviceSignal
            detailViewModel.clientSignalState.value = it.clientSignal
            detailViewModel.gray4GState.value = it.isGrayfor4G
            // The 4G link warning needs 4G enabled, the device available, and both device and
            // client signals weak by NetworkQuality.isWeak.
            if (it.is4GEnable && it.isDeviceAvailable) {
                if (NetworkQuality.isWeak(it.deviceSignal)
                    && NetworkQuality.isWeak(it.clientSignal)) {
                    errorList.add(DroneError.A4G_LINK_NET_ERROT)
                }
            }
            if (it.hasSdCard()) {
                mBind.tvSdCardStatus.text = getString(ResR.string.TIPS_SD_Card_Inserted)
            } else {
                mBind.tvSdCardStatus.text = getString(ResR.string.TIPS_No_SD_Card_Detected)
            }
        }
        // The track passed on is every point up to currentIndex that has both a position and a
        // flight state.
        mainViewModel.currentTrackState.value = getWarningsAt(currentIndex)// 截至当前帧的轨迹点
        updateAttitudeBall(item)
        item.highData3?.let {
            detailViewModel.controlPitchState.value = it.controlPitch
            mainViewModel.phoneAngleState.value = it.phoneAngle.toFloat()
            mainViewModel.phonePointState.value = it.phonePoint
            mBind.rockerViewLeft.setStickValue(it.getLeftLeft(), it.getLeftUp(), it.getLeftRight(), it.getLeftDown())
            mBind.rockerViewRight.setStickValue(it.getRightLeft(), it.getRightUp(), it.getRightRight(), it.getRightDown())
            // OVER_TILT is a warning only when detailViewModel.isFlight() is false; unlisted
            // gimbal states add nothing.
            when (it.errorStatus) {
                GimbalErrorType.STUCK -> errorList.add(DroneError.GIMBAL_PROTECTIVE_COVER)
                GimbalErrorType.OVERLOAD -> errorList.add(DroneError.MOTOR_OVERLOAD_CLEAN_FOREIGN_MATTER)
                GimbalErrorType.IMU_ERROR -> errorList.add(DroneError.ERROR_97101)
                GimbalErrorType.HALL_ERROR -> errorList.add(DroneError.ERROR_97102)
                GimbalErrorType.NEED_CALIBRATION -> errorList.add(DroneError.ERROR_97103)
                GimbalErrorType.ATTITUDE_ERROR -> errorList.add(DroneError.ERROR_97105)
                GimbalErrorType.IMU_DATA_ERROR -> errorList.add(DroneError.ERROR_97104)
                GimbalErrorType.OVER_TILT -> {
                    if (!detailViewModel.isFlight()) {
                        errorList.add(DroneError.ERROR_GREAT_POSTURE)
                    }
                }
                else -> { }
            }
        }
        // Needs seaLevelAltitude() / 1000 above 2000, GPS flight mode and high-altitude mode off;
        // a null state fails the mode check.
        if (flightGps.seaLevelAltitude() / 1000 > 2000 && state?.flightMode == FlightMode.MODE_GPS
            && !state.isHighAltitudeMode()) {
            // 显示高空告警
            errorList.add(DroneError.WARN_HIGH_ALTITUDE)
        }
        // The warning rows are rebuilt from scratch for every frame, one inflated row per error,
        // capped at five.
        mBind.llWarning.removeAllViews()
        (if (errorList.size > 5) errorList.subList(0, 5) else errorList).forEach {
            val warnBinding = FlightReplayWarningBinding.inflate(LayoutInflater.from(this))
            val text = getErrorText(it)
            warnBinding.noticeText.text = text
            mBind.llWarning.addView(warnBinding.root)
        }
    }

    /**
     * 根据错误码对象 获取告警文本
     */
    fun getErrorText(droneError: DroneError): String {
        // Fault warnings give title, description when descRes is not -1, then the code, e.g.
        // title,desc,Error Code：code; normal warnings give the title only; any other type gives an
        // empty string.
        when (droneError.warnType()) {
            WarnType.WARN_FAULT -> {
                return if (droneError.descRes() != -1)
                    getString(droneError.titleRes()) + "," + getString(droneError.descRes()) + ",Error Code：" + droneError.code()
                else
                    getString(droneError.titleRes()) + ",Error Code：" + droneError.code()
            }
            WarnType.WARN_NORMAL -> {
                return getString(droneError.titleRes())
            }
            else -> return ""
        }
    }

    /**
     * 获取信号丢失行为文本
     *
     * @param action 信号丢失行为
     */
    private fun getSignalLostText(action: LostAction2): String {
        return when (action) {
            LostAction2.HOVER -> {
                getString(ResR.string.Button_Hover)
            }

            LostAction2.RETURN -> {
                getString(ResR.string.Button_Return)
            }

            LostAction2.LAND -> {
                getString(ResR.string.Settings_Safety_Return_Signal_Lost_Land_options)
            }

            // Tip text is formatted with 20 and 120 whole meters; KEEP below gives an empty suffix
            // in the banner.
            LostAction2.RETURN_TO_120M -> {
                getString(ResR.string.Find_My_Drone_Return_Signal_Lost_Return_tips,
                    UnitFormatter.formatWholeMeters(20), UnitFormatter.formatWholeMeters(120))
            }

            // The shared enum's waypoint value: a flight record names no text for it.
            LostAction2.KEEP -> ""
        }
    }

    /**
     * 查询当前帧信号丢失对应行为模式
     *
     * @param pos 当前显示的帧索引
     *
     * @return 信号丢失行为枚举
     */
    private fun findSignalLostAction(pos: Int): LostAction2 {
        // Walks backwards from the frame before pos to the nearest one with a flight state and a
        // non-null lostAction, skipping frames missing either; with none found, or pos 0 giving an
        // empty range, RETURN_TO_120M is returned.
        for (i in 1..pos) {
            val state = flightItems[pos - i].highData2?.flightState ?: continue
            return state.lostAction() ?: continue
        }
        return LostAction2.RETURN_TO_120M
    }

    /**
     * 获取截至对应帧的轨迹点列表
     *
     * @param pos 处于播放阶段位置信息
     */
    private fun getWarningsAt(pos: Int): ArrayList<CommonLatLng> {
        // Scans frames 0 through pos; a negative pos gives an empty list, and pos must be below
        // flightItems.size.
        val result = arrayListOf<CommonLatLng>()
        var targetPos = pos
        if (targetPos >= 0) {
            for (i in 0..targetPos) {
                val item = flightItems[i]
                // Frames lacking a position or a flight state add no point, so gaps in the record
                // leave gaps in the track.
                val latLng = item.highData1?.flightGps?.latLng ?: continue
                val state = item.highData2?.flightState ?: continue
                state.isFlying
                result.add(latLng)
            }
        }
        return result
    }

    /**
     * 绑定数据
     */
    private fun bindReplayData() {
        // Runs first so a job from the previous record stops and the timeline rewinds before
        // frameCount changes.
        resetPlayback()
        mBind.tvDate.text = TimeFormatter.formatDate(fixData.getDate())
        frameCount = flightItems.size
        // Frames are 250 ms apart, so n frames span (n - 1) * 250 ms, e.g. 41 frames give 10000
        // ms.
        durationMs = (frameCount - 1) * 250L
        // An empty record returns here, leaving the seek bar and views untouched; the following
        // startPlayback then logs and returns because frameCount is 0.
        if (frameCount == 0) return
        mBind.tvProgress.text = String.format("%s/%s",
            TimeFormatter.formatDuration(0L), TimeFormatter.formatDuration(durationMs))
        // The full track covers every frame, while showFrame sends the partial track up to the
        // current one.
        mainViewModel.fullTrackState.value = getWarningsAt(frameCount - 1)
        // Setting max to the last index makes seek progress map one-to-one onto frames.
        mBind.seekbar.max = frameCount - 1
        detailViewModel.droneModelState.value = DroneModel.fromType(fixData.droneType)
        showFrame(0)
    }

    /** 解析完成后整理数据、绑定并开始播放 */
    private fun bindReplayDataTask() {
        // Filling and padding change flightItems, and bindReplayData reads its size, so they must
        // come first; playback starts only after frame 0 is shown.
        fillLowFrequencyData()
        dismissLoadingDialog()
        mainViewModel.replayLoadedEvent.post()
        bindReplayData()
        startPlayback()
    }

    /**
     * 低频飞行数据单独展示的数据，需获取最新值
     */
    private fun fillLowFrequencyData() {
        // Seeds from the first frame with low-frequency data, so frames before it receive that
        // data too.
        var lowFrequencyData: LowFrequencyData? = flightItems.firstOrNull { it.lowData != null }?.lowData
        for (item in flightItems) {
            // Frames without highData2 neither receive nor supply data, even when their own
            // lowData is set.
            if (item.highData2 == null) {
                continue
            } else if (item.lowData == null) {
                item.lowData = lowFrequencyData
            } else {
                lowFrequencyData = item.lowData
            }
        }
        // Padding runs after filling, so inserted placeholders carry no low-frequency data.
        fillLostFrames(0)
    }

    /** 重置展示数据 */
    private fun resetDisplay() {
        // Called by the connectState observer for every state other than FLIGHT_CONNECT.
        mBind.viewLowPowerReturn.root.visibility = View.GONE
        mBind.llWarning.removeAllViews()
        mBind.rockerViewLeft.reset()
        mBind.rockerViewRight.reset()
        mainViewModel.resetData()
        detailViewModel.resetData()
    }

    /** 弹出确认弹窗 */
    private fun showConfirmDialog(title: String, content: String, cancel: String, confirm: String) {
        // Every popup writes into this one view; the last call within a frame decides what is
        // shown.
        mBind.viewLowPowerReturn.root.visibility = View.VISIBLE
        mBind.viewLowPowerReturn.titleText.text = title
        mBind.viewLowPowerReturn.contentText.text = content
        mBind.viewLowPowerReturn.cancelText.text = cancel
        mBind.viewLowPowerReturn.confirmText.text = confirm
    }

    /** 低电量返航弹窗 */
    private fun showLowBatteryPopup(countDown: Int, isSecondReturn: Boolean) {
        // customHomePointState is written later in showFrame, so this reads the value left from
        // the previous frame.
        if (countDown <= 0) return
        // A second return uses the critical-low texts; otherwise the intelligent-low texts are
        // used, both naming custom home or takeoff point.
        if (isSecondReturn) {
            val content = if (mainViewModel.customHomePointState.value == true)
                getString(ResR.string.Popup_Critical_Low_Battery_RTH_tips,
                    getString(ResR.string.Custom_HOME_Point))
            else
                getString(ResR.string.Popup_Critical_Low_Battery_RTH_tips,
                    getString(ResR.string.Button_Takeoff_Point))
            showConfirmDialog(
                getString(ResR.string.Popup_Critical_Low_Battery_RTH_title), content,
                getString(ResR.string.Button_Cancel),
                getString(ResR.string.Button_Return) + "(${countDown}s)")
            return
        }
        val content = if (mainViewModel.customHomePointState.value== true)
            getString(ResR.string.Popup_Intelligent_Low_Battery_RTH_tips,
                getString(ResR.string.Custom_HOME_Point))
        else
            getString(ResR.string.Popup_Intelligent_Low_Battery_RTH_tips,
                getString(ResR.string.Button_Takeoff_Point))
        showConfirmDialog(
            getString(ResR.string.Popup_Intelligent_Low_Battery_RTH_title), content,
            getString(ResR.string.Button_Cancel),
            getString(ResR.string.Button_Return) + "(${countDown}s)")
    }

    /** 选择降落方式弹窗 */
    private fun showLandingPopup(countDown: Int) {
        if (countDown <= 0) return
        // Tips are formatted with 20 and 5 whole meters; the cancel slot reads Return and the
        // confirm slot Land with the countdown.
        showConfirmDialog(
            getString(ResR.string.Popup_Select_the_landing_method_title),
            getString(
                ResR.string.Popup_Select_the_landing_method_the_return_distance_is_within_20m_tips,
                UnitFormatter.formatWholeMeters(20), UnitFormatter.formatWholeMeters(5)),
            getString(ResR.string.Button_Return), getString(ResR.string.Button_Land) + "(${countDown}s)")
    }

    /** 强制降落弹窗 */
    private fun showForcedLandingPopup(countDown: Int) {
        if (countDown <= 0) return
        // Cancel slot reads Continue RTH and the confirm slot Land with the countdown.
        showConfirmDialog(
            getString(ResR.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_title),
            getString(ResR.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_tips),
            getString(ResR.string.Button_Continue_RTH), getString(ResR.string.Button_Land) + "(${countDown}s)")
    }

    /** 进入下降返航高度弹窗 */
    private fun showDescendingReturnPopup(countDown: Int) {
        if (countDown <= 0) return
        // Tips are formatted with 120 whole meters; confirm carries the countdown in seconds.
        showConfirmDialog(
            getString(ResR.string.Popup_Enter_Descending_Return_title),
            getString(ResR.string.Popup_Enter_Descending_Return_tips, UnitFormatter.formatWholeMeters(120)),
            getString(ResR.string.Button_Cancel), getString(ResR.string.Button_Confirm) + "(${countDown}s)")
    }

    /**
     * 更新姿态球数据
     *
     * @param item 需展示的帧对象
     */
    private fun updateAttitudeBall(item: FlightItemDetail) {
        // Missing GPS falls back to a default FlightRevGps so the ball still updates; pitch and
        // roll are truncated to Int.
        val flightGps = item.highData1?.flightGps ?: FlightRevGps()
        mBind.attitudeView.setHomeLatLng(item.lowData?.homePoint)
        mBind.attitudeView.setYawPitch(flightGps.pitch().toInt())
        mBind.attitudeView.setRotate(flightGps.roll().toInt())
        mBind.attitudeView.setAngleToNorth(flightGps.yaw())
        val angel = item.highData3?.phoneAngle ?: 0
        mBind.attitudeView.setRemoterAngel(angel)
        mBind.attitudeView.setFlightLatLng(flightGps.latLng)
        mBind.attitudeView.setRemoterLatLng(item.highData3?.phonePoint)
        val level = WindLevelFormatter.toLevel(flightGps.windLevel())
        // This local speed is wind speed and hides the playback speed field inside this method.
        val speed = flightGps.windSpeed.toFloat()
        mBind.attitudeView.setWindTextSize(ResourceHelper.dpToPx(this, 7f))
        mBind.attitudeView.setWind(level, speed)
    }

    /** 更新限高限远状态 */
    private fun updateLimitRange(lowFrequencyData: LowFrequencyData, gps: FlightRevGps) {
        // Horizontal status stays NOTH unless both the home point and the current position exist.
        var hLimitStatus: ConnectStatus = ConnectStatus.NOTH
        val vLimitStatus: ConnectStatus = ConnectStatus.ofHeight(lowFrequencyData.limitedFlyHeight, gps.relativeHeight())
        lowFrequencyData.homePoint?.let { home ->
            gps.latLng?.let { homeLatLng ->
                var bearing = MapDelegate.getInstance().calculateBearing(homeLatLng, home)
                // A limitedFlyDistance of 65535 also keeps NOTH; otherwise ofDistance compares it
                // with gps.distance.
                hLimitStatus = if (lowFrequencyData.limitedFlyDistance == 65535)
                    ConnectStatus.NOTH
                else
                    ConnectStatus.ofDistance(lowFrequencyData.limitedFlyDistance, gps.distance.toFloat())
            }
        }
        mainViewModel.limitState.value = ConnectState2(
            hLimitStatus,
            vLimitStatus
        )
    }

    companion object
}
