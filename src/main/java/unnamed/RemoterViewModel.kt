/*
 * Turns packets from the remote controller into LiveData for the UI and runs two short, timed
 * command bursts. onReceiveDataFromRemoter moves to the main thread and sorts each packet by type.
 * It either publishes the packet as is or derives stick, wheel and flag states from raw stick
 * values. startHeartbeat and startCountdown each send a key five times, 500 ms apart. A
 * RemoterResultEvent stops the heartbeat, and a RemoteRevAllButton ends the countdown early and
 * becomes the button configuration that later button and wheel events edit in place.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.WheelType as WheelDirection

class RemoterViewModel : ViewModel(), RemoteDataListener {

    // 基础状态数据
    val statusData = MutableLiveData<RemoteControllerInfo>()

    /** The remote's info, read for its serial number (the RF test panel). */
    val serialData: LiveData<RemoteControllerInfo> get() = statusData
    /**
     * Holds the last RemoterRevBattery packet, which is also handed to ConnectionManager when it
     * arrives.
     */
    val eventData = MutableLiveData<BasePacket?>()
    /**
     * Updated only while isConnected is false.
     */
    val otherData = MutableLiveData<RemoterOtherData?>()
    val sensorData = MutableLiveData<BasePacket?>()
    val resultData = MutableLiveData<RemoterResultEvent?>()
    val resultDataLive get() = resultData
    /**
     * Holds a RemoteRevAllButton or null; button and wheel events edit that object in place and
     * then reassign it so observers are told.
     */
    val buttonData = MutableLiveData<RemoteRevAllButton?>()

    // 标志性参数
    val leftFlag = DistinctLiveData<Any?>()
    /**
     * Both flags are copied straight from each stick packet's leftFlagValue and rightFlagValue,
     * and resetData sets them back to false.
     */
    val rightFlag = DistinctLiveData<Any?>()

    /**
     * After a stick packet, at most one state of each pair is true: roll/throttle, yaw/pitch,
     * altitude/leftStick and gimbal/rightStick. isAllButtonsReleased reads all eight.
     */
    val yawState = DistinctLiveData<Any?>()          // 偏航
    val rollState = DistinctLiveData<Any?>()         // 滚转
    val pitchState = DistinctLiveData<Any?>()        // 俯仰
    val throttleState = DistinctLiveData<Any?>()     // 油门
    val altitudeState = DistinctLiveData<Any?>()
    val gimbalState = DistinctLiveData<Any?>()
    val leftStickState = DistinctLiveData<Any?>()
    val rightStickState = DistinctLiveData<Any?>()
    /**
     * Set to RIGHT, LEFT or IDLE from the wheel values; resetData returns both to IDLE.
     */
    val leftDirection = DistinctLiveData<Any?>()
    val rightDirection = DistinctLiveData<Any?>()
    /**
     * This class only ever sets it to null, both on reset and whenever every stick state is false.
     */
    val flyCheckSignal = DistinctLiveData<Any?>()
    // 状态字段
    private var isCountingDown = false                   // 倒计时期间是否已收到按键配置
    private var isConnected = false
    /**
     * Starts true and is set back to true by resetData; otherwise only setReady changes it, and
     * isReady exposes it.
     */
    private var ready: Boolean = true
    /**
     * The countdown coroutine; it is cancelled when the full button configuration arrives.
     */
    private var pendingJob: Job? = null
    /**
     * The heartbeat coroutine; a restart, a RemoterResultEvent or resetData cancels it.
     */
    private var heartbeatJob: Job? = null
    /**
     * In-memory copy of the silence-fly preference; null means it has not been read yet, or the
     * last read failed.
     */
    private var silenceFlyCache: Boolean? = null

    /**
     * 重置模块
     */
    fun resetData() {
        // 重置LiveData
        statusData.value = RemoteControllerInfo()
        // eventData, otherData, sensorData and buttonData are left with their last values.
        resultData.value = null

        // 重置状态参数
        yawState.value = false
        rollState.value = false
        pitchState.value = false
        throttleState.value = false
        altitudeState.value = false
        gimbalState.value = false
        leftStickState.value = false
        rightStickState.value = false
        leftDirection.value = Direction.IDLE
        rightDirection.value = Direction.IDLE

        // 重置标记
        leftFlag.value = false
        rightFlag.value = false
        flyCheckSignal.value = null

        // 重置控制标记
        ready = true
        // Stops any heartbeat burst that is still sending the fly-check key.
        heartbeatJob?.cancel()
    }

    // 外部配置模块
    fun setConnected(connected: Boolean) {
        // Read only to decide whether RemoterOtherData is published, and exposed as
        // isConnectedState.
        isConnected = connected
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun getSilenceFly(): Boolean? {
        // Returns the cached value when there is one. Otherwise it reads the preference,
        // defaulting to false, and caches the result. A read that throws yields null, which is
        // cached as null and so is retried on the next call.
        return silenceFlyCache ?: kotlin.runCatching {
            PreferenceStore.getInstance().getBoolean(KEY_SILENCE_FLY, false)
        }.getOrNull().also { silenceFlyCache = it }
    }

    fun setSilenceFly(silenceFly: Boolean?) {
        // A null argument is stored as false but cached as null, so the next getSilenceFly rereads
        // the preference and returns false rather than null.
        PreferenceStore.getInstance().putBoolean(KEY_SILENCE_FLY, silenceFly ?: false)
        silenceFlyCache = silenceFly
    }

    fun startHeartbeat() {
        // Cancelling first means only one heartbeat burst runs at a time.
        heartbeatJob?.cancel()
        heartbeatJob = null

        // 启动新协程，每500ms发送一次
        heartbeatJob = viewModelScope.launch {
            // 循环5次，每次间隔500ms
            repeat(5) {
                // Cancellation is checked before each send, and delay also stops on cancellation,
                // so a cancel takes effect within one interval.
                if (isActive) {
                    // isSilenceFly is read on every pass, so a change made mid-burst goes out with
                    // the next send. Sends happen at about 0, 500, 1000, 1500 and 2000 ms, and the
                    // job ends near 2500 ms.
                    KeyCommandSender.getInstance().setOrClear(KeyCodes.getFlyCheckKey(), isSilenceFly)
                    delay(500)
                }
            }
        }
    }

    /**
     * 开启统一倒计时功能
     */
    fun startCountdown() {
        // Cleared before the burst so that only a RemoteRevAllButton received during this
        // countdown stops the clearing below.
        isCountingDown = false
        pendingJob?.cancel()
        pendingJob = viewModelScope.launch {
            repeat(5) {
                if (isActive) {
                    // Sends the reset key five times, 500 ms apart, for about 2.5 s in total.
                    KeyCommandSender.getInstance().setOrClear(KeyCodes.getResetKey())
                    delay(500)
                }
            }
            // 如果计时结束仍未收到数据，自动重置
            if (!isCountingDown) {
                // Reached only when no button configuration arrived during the burst, so the stale
                // configuration is dropped.
                buttonData.value = null
            }
        }
    }

    /**
     * 接收遥控器的数据
     */
    override fun onReceiveDataFromRemoter(code: Short, data: BasePacket) {
        // LiveData value setters must run on the main thread, so every update is made on the main
        // dispatcher whichever thread delivers the packet. Packets are therefore applied there one
        // at a time.
        viewModelScope.launch(Dispatchers.Main) {
            when (data) {
                is RemoteControllerInfo -> {
                    statusData.value = data
                }

                is RemoterRevBattery -> {
                    eventData.value = data
                    ConnectionManager.getInstance().setRevBattery(data)
                }

                is RemoterOtherData -> {
                    if (!isConnected) {
                        otherData.value = data
                    }
                }

                is RemoterStickData -> {
                    // Each raw stick value falls into one of three cases: below 1350, above 1650,
                    // or 1350 to 1650 inclusive, which clears both states of the pair. For
                    // example, rollThrottleValue 1200 gives throttleState true and rollState
                    // false, 1800 gives rollState true, and 1500 clears both.
                    sensorData.value = data
                    // 摇杆数据变化的判断
                    if (data.rollThrottleValue < 1350) {
                        rollState.value = false
                        throttleState.value = true
                    } else if (data.rollThrottleValue > 1650) {
                        rollState.value = true
                        throttleState.value = false
                    } else {
                        throttleState.value = false
                        rollState.value = false
                    }
                    if (data.yawPitchValue < 1350) {
                        yawState.value = false
                        pitchState.value = true
                    } else if (data.yawPitchValue > 1650) {
                        yawState.value = true
                        pitchState.value = false
                    } else {
                        yawState.value = false
                        pitchState.value = false
                    }
                    if (data.gimbalRightStickValue < 1350) {
                        gimbalState.value = false
                        rightStickState.value = true
                    } else if (data.gimbalRightStickValue > 1650) {
                        gimbalState.value = true
                        rightStickState.value = false
                    } else {
                        rightStickState.value = false
                        gimbalState.value = false
                    }

                    if (data.altitudeLeftStickValue < 1350) {
                        altitudeState.value = false
                        leftStickState.value = true
                    } else if (data.altitudeLeftStickValue > 1650) {
                        altitudeState.value = true
                        leftStickState.value = false
                    } else {
                        altitudeState.value = false
                        leftStickState.value = false
                    }

                    // 如果所有的按键都恢复，所以状态置空
                    if (isAllButtonsReleased()) {
                        // Runs after all four stick pairs are updated, so it sees this packet's
                        // values.
                        flyCheckSignal.value = null
                    }

                    // 左右拨轮的数值判断
                    if (data.leftDirectionValue < 1350) {
                        // The wheels map low values to RIGHT and high values to LEFT; for example,
                        // leftDirectionValue 1000 gives RIGHT and 1500 gives IDLE.
                        leftDirection.value = Direction.RIGHT
                    } else if (data.leftDirectionValue > 1650) {
                        leftDirection.value = Direction.LEFT
                    } else {
                        leftDirection.value = Direction.IDLE
                    }

                    if (data.rightDirectionValue < 1350) {
                        rightDirection.value = Direction.RIGHT
                    } else if (data.rightDirectionValue > 1650) {
                        rightDirection.value = Direction.LEFT
                    } else {
                        rightDirection.value = Direction.IDLE
                    }

                    leftFlag.value = data.leftFlagValue
                    rightFlag.value = data.rightFlagValue
                }

                is RemoterResultEvent -> {
                    resultData.value = data
                    // A result ends the fly-check heartbeat early.
                    heartbeatJob?.cancel()
                }

                is RemoteRevAllButton -> {
                    // Marks the configuration as received, so a countdown that is still running
                    // will not clear it.
                    isCountingDown = true
                    pendingJob?.cancel()
                    buttonData.value = data
                }

                is RemoterButtonEvent -> {
                    // 功能按键的处理
                    data.selfButton?.let {
                        // Any key type other than TYPE_C1 is handled as C2, and any action other
                        // than SHORT_PRESS counts as a long press. When buttonData is null, the ?.
                        // call skips the update.
                        if (it.keyType == KeyType.TYPE_C1) {
                            // 个人C1自定义的按键
                            if (it.actionType == ActionType.SHORT_PRESS) {
                                // C1短按
                                (buttonData.value as RemoteRevAllButton?)?.c1ShortPress = it.functionType
                            } else {
                                (buttonData.value as RemoteRevAllButton?)?.c1LongPress = it.functionType
                            }
                        } else {
                            // 个人C2自定义的按键
                            if (it.actionType == ActionType.SHORT_PRESS) {
                                // C2短按
                                (buttonData.value as RemoteRevAllButton?)?.c2ShortPress = it.functionType
                            } else {
                                (buttonData.value as RemoteRevAllButton?)?.c2LongPress = it.functionType
                            }
                        }
                        // The object was changed in place, which LiveData cannot detect, so
                        // assigning the same object back notifies observers; this happens even
                        // when buttonData is null.
                        buttonData.value = buttonData.value
                    }
                }

                is RemoterWheelEvent -> {
                    // 拨轮的处理
                    data.selfButton2?.let {
                        // Same split as for buttons: TYPE_C1 against every other key type, and
                        // LEFT against every other wheel direction.
                        if (it.keyType == KeyType.TYPE_C1) {
                            // 个人C1自定义的拨轮
                            if (it.wheelType == WheelDirection.LEFT) {
                                // C1左拨
                                (buttonData.value as RemoteRevAllButton?)?.c1LeftRocker = it.functionType
                            } else {
                                (buttonData.value as RemoteRevAllButton?)?.c1RightRocker = it.functionType
                            }
                        } else {
                            // 个人C2自定义的拨轮
                            if (it.wheelType == WheelDirection.LEFT) {
                                // C2左拨
                                (buttonData.value as RemoteRevAllButton?)?.c2LeftRocker = it.functionType
                            } else {
                                (buttonData.value as RemoteRevAllButton?)?.c2RightRocker = it.functionType
                            }
                        }
                        // Reassigns the value so observers see the in-place change.
                        buttonData.value = buttonData.value
                    }
                }
            }
        }
    }

    fun statusName(): String? {
        // Null until a RemoteControllerInfo arrives; resetData replaces it with a default
        // RemoteControllerInfo.
        return statusData.value?.statusName
    }

    fun isAllButtonsReleased(): Boolean {
        // Comparing with != true makes a null state, as before any packet or reset, count as
        // released.
        return yawState.value != true &&
                rollState.value != true &&
                pitchState.value != true &&
                throttleState.value != true &&
                altitudeState.value != true &&
                gimbalState.value != true &&
                leftStickState.value != true &&
                rightStickState.value != true
    }

    var isConnectedState: Boolean
        get() = isConnected
        set(value) { isConnected = value }

    val isReady: Boolean
        get() = ready

    val isSilenceFly: Boolean
        get() = getSilenceFly() ?: false

    companion object {
        /**
         * Preference key under which PreferenceStore keeps the silence-fly flag.
         */
        private const val KEY_SILENCE_FLY = "key_silence_fly"
    }

    // Called by WaypointFragment (helper waypoint): the controller's add-waypoint and add-POI keys.
    private val addWaypointPressedLive = MutableLiveData<Boolean?>()
    private val addPoiPressedLive = MutableLiveData<Boolean?>()
    fun addWaypointPressed() = addWaypointPressedLive
    fun addPoiPressed() = addPoiPressedLive
    // Called by DebugFcFragment: the remote's battery packet that eventData holds.
    val remoterBatteryData: LiveData<RemoterRevBattery?> = eventData.map { it as? RemoterRevBattery }

    // Called by QuickMenuAdapter (its notice's Set up button): the page to open; nothing names one yet.
    val setupPage = MutableLiveData<Int?>()
    fun setupTarget(): Int? = setupPage.value
}
