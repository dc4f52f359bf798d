/*
 * Turns aircraft, remote-controller, camera, image-link and battery events into sounds and
 * vibrations. Each listener callback posts into a BooleanLiveData field, and the observers that
 * start() registers react to those fields. Observers for events and button presses play a one-off
 * sound. The return, landing and low-battery fields feed updateLongSound(), which picks one
 * long-sound type by priority; the longSoundId observer then runs one repeating loop for that type
 * and keeps the screen on while it runs. start() must run before any sound can play, and release()
 * undoes the listener and observer registration.
 */
package com.drasano.sc

import android.content.Context
import com.zenlenix.log.LogUtil
import com.zenlenix.receiver.BatteryReceiver
import com.drasano.sc.enums.SoundType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.BooleanLiveData
import unnamed.CameraDataListener
import unnamed.ConnectState
import unnamed.ConnectStateListener
import unnamed.DataEvent
import unnamed.DroneState
import unnamed.FlightDataListener
import unnamed.FlightMode
import unnamed.FlightTypeInfo
import unnamed.FpvDataListener
import unnamed.FpvRevConnectState
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.RemoteButtonData
import unnamed.RemoteDataListener
import unnamed.SoundEffect
import unnamed.SoundPlayer
import unnamed.SoundTypeLiveData
import unnamed.VibrationHelper

/**
 *  按键和飞行状态的声音
 */
class KeySoundController : ConnectStateListener, RemoteDataListener, FlightDataListener,
    CameraDataListener, FpvDataListener, BatteryReceiver.BatteryListener {
    // 长音ID
    private val longSoundId = SoundTypeLiveData()

    //飞行器状态
    private val isReturning: BooleanLiveData = BooleanLiveData()
    private val isLanding: BooleanLiveData = BooleanLiveData()
    private val isLowPower: BooleanLiveData = BooleanLiveData()
    private val isSwitchAttitudeMode: BooleanLiveData = BooleanLiveData()
    private val isEnterParing: BooleanLiveData = BooleanLiveData()
    /**
     * Public so that code outside this class can post upgrade events; only true values make a
     * sound.
     */
    var isEnterUpgradeMode: BooleanLiveData = BooleanLiveData()
    var isUpgradeFinish: BooleanLiveData = BooleanLiveData()
    private val isSwitchCaptureMode: BooleanLiveData = BooleanLiveData()

    //遥控器状态
    private val isPowerButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isRecordButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isTakePhotoButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isReturnButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isC1ButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isC2ButtonPressed: BooleanLiveData = BooleanLiveData()
    private val isR365HalfButtonPressed: BooleanLiveData = BooleanLiveData()

    // 遥控器电量
    private val batteryReceiver = BatteryReceiver()
    /**
     * The aircraft and remote low-battery sources are kept apart and combined into isLowPower, so
     * one source going false does not clear a warning the other still raises.
     */
    private val isFlightLowPower: BooleanLiveData = BooleanLiveData()
    private val isRcLowPower: BooleanLiveData = BooleanLiveData()
    /**
     * Holds the flight mode from the previous DroneState frame, and only while
     * batteryCapacityJump() held. Null means there is no previous frame to compare with, so no
     * attitude switch can be detected yet.
     */
    private var lastFlyingMode: FlightMode? = null

    //协程
    private var longSoundJob: Job? = null
    /**
     * Non-null while the four-beep attitude-mode sequence is running. The observer on
     * isSwitchAttitudeMode reads it to ignore repeated true values.
     */
    private var switchAttitudeModeJob: Job? = null


    /**
     * 是否处于静默模式
     */
    var isSilenceFly = false


    /**
     * 低电量, 返航, 降落 三种声音优先级的处理,在高优先级的状态恢复后,才能恢复低优先级的状态
     */
    private fun initLongSound() {
        // When a state ends, its allow flag is reset to true. A later episode of that state can
        // then ring again, even if onCancelAudioListener muted the previous one.
        isReturning.addObserver { isReturning ->
            if (isReturning != true){
                isAllowReturnRing = true
            }
            updateLongSound()
        }
        isLanding.addObserver { isLanding ->
            if (isLanding != true){
                isAllowLandingRing = true
            }
            updateLongSound()
        }
        isFlightLowPower.addObserver {
            // Low power is flight OR remote. For example, flight false and remote true gives true,
            // and only both false gives false.
            isLowPower.postValue(it || isRcLowPower.value == true)
        }
        isRcLowPower.addObserver { isRcLowPower ->
            isLowPower.postValue(isRcLowPower || isFlightLowPower.value == true)
        }
        isLowPower.addObserver { isLowPower ->
            if (isLowPower != true){
                isAllowLowPowerRing = true
            }
            updateLongSound()
        }
        longSoundId.addObserver { type ->
            val wasRinging = longSoundJob != null
            longSoundJob?.cancel()
            longSoundJob = null
            if (type != null) {
                // Each new type cancels the old loop and starts a fresh one. Moving straight from
                // RETURN to LAND sends a second not-off-screen notice and no can-off-screen notice
                // in between.
                longSoundJob = CoroutineScope(Dispatchers.Main).launch {
                    LogUtil.error("KeySoundController 通知系统不可以息屏")
                    SystemCommController.getInstance().notifySystemNotOffScreen()
                    // The loop keeps running while the allow flag or isSilenceFly mutes it, and it
                    // still waits each interval. Ringing therefore resumes on the next pass once
                    // the flag is true again, without starting a new job.
                    while (isActive) {
                        val startTime = System.currentTimeMillis()
                        if (type == SoundType.RETURN) {
                            if (!isSilenceFly && isAllowReturnRing) {
                                LogUtil.error("KeySoundController 返航响 : $type")
                                SoundPlayer.getInstance().play(type.soundEnum)
                                // Two vibrations 400 ms apart. The isActive check and the
                                // cancellable delay stop this early when the type changes.
                                repeat(2) {
                                    if (isActive) {
                                        vibrate(200)
                                        delay(400)
                                    }
                                }
                            }
                        } else if (type == SoundType.LAND) {
                            if (!isSilenceFly && isAllowLandingRing) {
                                LogUtil.error("KeySoundController 降落响 : $type")
                                SoundPlayer.getInstance().play(type.soundEnum)
                                vibrate(200)
                            }
                        } else if (type == SoundType.LOW_POWER) {
                            // Unlike RETURN and LAND, the low-battery sound does not check
                            // isSilenceFly, so silent mode does not mute it.
                            if (isAllowLowPowerRing) {
                                LogUtil.error("KeySoundController 低电响 : $type")
                                SoundPlayer.getInstance().play(type.soundEnum)
                                repeat(3) {
                                    if (isActive) {
                                        vibrate(200)
                                        delay(400)
                                    }
                                }
                            }
                        }
                        // 补足该音效的间隔时间
                        val elapsed = System.currentTimeMillis() - startTime
                        // Pads each pass out to type.timeInterval. For example, with a 3000 ms
                        // interval and about 800 ms spent on sound and vibration, the loop waits
                        // about 2200 ms. If the work took longer than the interval, the next pass
                        // starts at once.
                        if (type.timeInterval > elapsed) {
                            delay(type.timeInterval - elapsed)
                        }
                    }
                }
            } else {
                LogUtil.error("KeySoundController Long响 : 停止")
                if (wasRinging) SystemCommController.getInstance().notifySystemCanOffScreen()
            }
        }
    }
    /**
     * 当收到对应的指令才发声的，如状态切换
     */
    private fun initShortSound() {
        // 切换姿态模式
        isSwitchAttitudeMode.addObserver {
            // A true value while a sequence is already running is ignored. A false value cancels
            // the beeps, but not the vibration started at 180.
            if (it) {
                // 第一次切换
                if (switchAttitudeModeJob == null) {
                    // Plays four beeps 2000 ms apart, then clears the job itself so that a later
                    // true can start a new sequence. When the job is cancelled, the code after the
                    // loop does not run, so the else branch clears the field instead.
                    switchAttitudeModeJob = CoroutineScope(Dispatchers.Main).launch {

                        repeat(4) { index ->
                            if (isActive) {
                                LogUtil.error("KeySoundController isSwitchAttitudeModeInFlying 响")
                                SoundPlayer.getInstance().play(SoundEffect.SC_SWITCH_ATTITUDE_MODE)
                                delay(2000)
                            }
                        }
                        switchAttitudeModeJob = null
                    }

                    // Four 200 ms vibrations, one every 400 ms, started once per sequence next to
                    // the beeps.
                    vibrate(4, 200, 400)
                }
            } else {
                switchAttitudeModeJob?.cancel()
                switchAttitudeModeJob = null
            }
        }
        // 进入升级
        isEnterUpgradeMode.addObserver {
            if (it) {
                LogUtil.error("KeySoundController isEnterUpgradeMode 响")
                SoundPlayer.getInstance().play(SoundEffect.DI_TWO_SHORT)
                vibrate(2, 200, 600)
            }
        }
        // 升级完成
        isUpgradeFinish.addObserver {
            if (it) {
                LogUtil.error("KeySoundController isUpgradeFinish 响")
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_LONG)
                vibrate(1000)
            }
        }
        // 进入配对
        isEnterParing.addObserver {
            // True plays two short beeps and false plays one short beep. onReceiveDataFromFPV only
            // starts posting here once pairing is first reported true.
            if (it) {
                LogUtil.error("KeySoundController isEnterParing true 响")
                // 配对中
                SoundPlayer.getInstance().play(SoundEffect.DI_TWO_SHORT)
                vibrate(2, 200, 600)
            } else {
                LogUtil.error("KeySoundController isEnterParing false 响")
                // 配对成功
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
                vibrate(200)
            }
        }
        // 切换拍摄模式
        isSwitchCaptureMode.addObserver {
            // Plays for every value the camera reports, whether or not it is take-photo mode, so
            // the Boolean only serves as a trigger.
            LogUtil.error("KeySoundController isSwitchCaptureMode 响")
            SoundPlayer.getInstance().play(SoundEffect.DI_TWO_SHORT)
            vibrate(2, 200, 600)
        }

        // 遥控按钮
        isPowerButtonPressed.addObserver {
            // The button observers play only on true, so releasing a button makes no sound.
            if (it) {
                LogUtil.error("电源按键 语音响")
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isRecordButtonPressed.addObserver {
            if (it) {
                LogUtil.error("录像按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isTakePhotoButtonPressed.addObserver {
            if (it) {
                LogUtil.error("拍照按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isReturnButtonPressed.addObserver {
            if (it) {
                LogUtil.error("返航按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isC1ButtonPressed.addObserver {
            if (it) {
                LogUtil.error("C1按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isC2ButtonPressed.addObserver {
            if (it) {
                LogUtil.error("C2按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
        isR365HalfButtonPressed.addObserver {
            if (it) {
                LogUtil.error("R365半按键 语音响")
                // 按键响
                SoundPlayer.getInstance().play(SoundEffect.DI_ONE_SHORT)
            }
        }
    }

    /**
     * 请求长音效
     */
    private fun updateLongSound() {
        // Priority is return, then landing, then low battery. If both isReturning and isLowPower
        // are true, RETURN plays. When return ends, the observer calls this again and the
        // low-battery sound takes over.
        if (isReturning.value == true) {
            longSoundId.setValue(SoundType.RETURN)
        } else if (isLanding.value == true) {
            longSoundId.setValue(SoundType.LAND)
        } else if (isLowPower.value == true) {
            longSoundId.setValue(SoundType.LOW_POWER)
        } else {
            longSoundId.setValue(null)
        }
    }

    /**
     * 振动
     */
    private fun vibrate(vCount: Int, vTime: Long, vInterval: Long) {
        // The job runs on Dispatchers.Default and is not stored, so it cannot be cancelled from
        // outside. Each round vibrates vTime and then waits vInterval. For example, (2, 200, 600)
        // vibrates at 0 and 600 ms and ends at 1200 ms.
        CoroutineScope(Dispatchers.Default).launch {
            repeat(vCount) {
                if (isActive) {
                    vibrate(vTime)
                    delay(vInterval)
                }
            }
        }
    }
    /**
     * Set to false by onCancelAudioListener only for states active at that moment, and back to
     * true by the observers when those states end.
     */
    var isAllowLowPowerRing = true
    var isAllowReturnRing = true
    var isAllowLandingRing = true

    /**
     * 震动一次
     */
    private fun vibrate(vTime: Long) {
        // If FeatureFlags has no context, the vibration is skipped.
        FeatureFlags.getContext()?.let { context -> VibrationHelper.vibrate(context, vTime) }
    }

    /**
     * 电量变化
     */
    override fun onBatteryChanged(percent: Int, isInCharge: Boolean) {
        // The remote counts as low only at or below 10 percent and when not charging. For example,
        // 10 and not charging gives true, 10 while charging gives false, and 11 gives false.
        isRcLowPower.postValue(percent <= REMOTER_LOW_POWER_PERCENT && !isInCharge)
    }

    /**
     * 连接变化
     */
    override fun onConnectStateChanged(state: ConnectState) {
        LogUtil.error("KeySoundController 连接状态改变: $state")
        // Any state other than FLIGHT_CONNECT clears every aircraft-derived flag, which stops the
        // return, landing and attitude sounds. The remote's own low-battery flag stays as it was,
        // so its warning can keep ringing.
        if (state != ConnectState.FLIGHT_CONNECT) {
            isSwitchAttitudeMode.postValue(false)
            isReturning.postValue(false)
            isLanding.postValue(false)
            isFlightLowPower.postValue(false)
            lastFlyingMode = null
        }
    }

    /**
     * 相机切换拍摄模式
     */
    override fun onReceiveDataFromCamera(subMsgId: Short, isSuccess: Boolean, bean: Any) {
        if (bean is FlightTypeInfo) {
            LogUtil.error("KeySoundController 相机切换模式")
            isSwitchCaptureMode.postValue(bean.getCaptureMode().isTakePhoto())
        }
    }

    /**
     * 图传信号广播
     */
    override fun onReceiveDataFromFPV(msgId: Short, bean: Any) {
        // 有值 或者 进入配对
        if(bean is FpvRevConnectState){
            // Nothing is posted while the field is still null and isFrequencyPaired() is false.
            // After the first true, every later value is passed on.
            if(isEnterParing.value != null || bean.isFrequencyPaired()){
                isEnterParing.postValue(bean.isFrequencyPaired())
            }
        }
    }

    /**
     * 飞控数据
     */
    override fun onReceiveDataFromFlight(msgId: Short, bean: Any) {
        if (bean is DroneState) {
            isReturning.postValue(bean.isReturning())
            isLanding.postValue(bean.isLanding)
            isFlightLowPower.postValue(bean.isLowPowerMode())
            // Mode tracking only happens while batteryCapacityJump() is true. Any other frame
            // resets lastFlyingMode to null. For example, frames (jump, GPS) then (jump, ATTITUDE)
            // raise the alert, but (no jump) then (jump, ATTITUDE) do not.
            if (bean.batteryCapacityJump()) {
                lastFlyingMode?.let {
                    if (it == FlightMode.MODE_GPS && bean.flightMode == FlightMode.MODE_ATTITUDE) {
                        // 飞行中“从 GPS 模式” -> “姿态模式”，才认为是切换姿态模式了
                        // 初次“无” -> “GPS模式”则不算
                        isSwitchAttitudeMode.postValue(true)
                    }
                }
                // Reaching GPS mode clears the attitude flag, which cancels a beep sequence that
                // is still running.
                if (bean.flightMode == FlightMode.MODE_GPS) {
                    isSwitchAttitudeMode.postValue(false)
                }
                lastFlyingMode = bean.flightMode
            } else {
                lastFlyingMode = null
            }
        }
    }

    /**
     * 遥控器按钮按键
     */
    override fun onReceiveDataFromRemoter(msgId: Short, data: DataEvent) {
        // All seven button flags are posted from the same frame, so each observer sees that
        // button's own pressed state.
        if (data is RemoteButtonData) {
            isPowerButtonPressed.postValue(data.isPowerPressed())
            isRecordButtonPressed.postValue(data.isRecordPressed())
            isTakePhotoButtonPressed.postValue(data.isTakePhotoPressed())
            isReturnButtonPressed.postValue(data.isReturnPressed())
            isC1ButtonPressed.postValue(data.isC1Pressed())
            isC2ButtonPressed.postValue(data.isC2Pressed())
            isR365HalfButtonPressed.postValue(data.isR365HalfPressed())

            if (data.isPowerPressed()) {
            }
        }
    }
    /**
     * Removes the battery and command listeners and every observer, so later posts make no sound.
     * If a long-sound loop was running, it is cancelled and the screen is allowed to turn off
     * again.
     */
    fun release(context: Context) {
        batteryReceiver.unregister(context)
        KeyCommandSender.getInstance().removeListener(this)
        isSwitchAttitudeMode.clearObservers()
        isEnterParing.clearObservers()
        isReturning.clearObservers()
        isLanding.clearObservers()
        isFlightLowPower.clearObservers()
        isEnterUpgradeMode.clearObservers()
        isUpgradeFinish.clearObservers()
        isSwitchCaptureMode.clearObservers()
        isRcLowPower.clearObservers()
        isLowPower.clearObservers()
        longSoundId.clearObservers()
        isPowerButtonPressed.clearObservers()
        isRecordButtonPressed.clearObservers()
        isTakePhotoButtonPressed.clearObservers()
        isReturnButtonPressed.clearObservers()
        isC1ButtonPressed.clearObservers()
        isC2ButtonPressed.clearObservers()
        isR365HalfButtonPressed.clearObservers()
        if (longSoundJob != null) {
            longSoundJob?.cancel()
            longSoundJob = null
            SystemCommController.getInstance().notifySystemCanOffScreen()
        }
    }

    /**
     * Battery, command and cancel-audio listeners are set up at once. The observers are registered
     * later, inside the launched coroutine, so events posted in between find no observers yet.
     */
    fun start(context: Context) {
        batteryReceiver.register(context, this)
        KeyCommandSender.getInstance().addListener(this)
        // Mutes only the long sounds whose states are active right now. The loop keeps running
        // silently, and each flag is re-armed when its state ends.
        SystemCommController.getInstance().onCancelAudioListener = {
            LogUtil.error("KeySoundController 系统通知不再响")
            if (isLowPower.value == true){
                isAllowLowPowerRing = false
            }
            if(isReturning.value == true){
                isAllowReturnRing = false
            }
            if(isLanding.value == true){
                isAllowLandingRing = false
            }
            LogUtil.error("KeySoundController 通知系统可以息屏")
            SystemCommController.getInstance().notifySystemCanOffScreen()
        }
        // The silent-mode preference is read before any observer is registered, so the first
        // long-sound pass already sees it. It is read only here. The observers are registered on
        // the main thread, as LiveData's observeForever requires.
        CoroutineScope(Dispatchers.Main).launch {
            isSilenceFly = PreferenceStore.getInstance().getBoolean("key_silence_fly", false)

            initShortSound()
            initLongSound()
        }
    }

    companion object {
        /**
         * 遥控器低电量
         */
        private const val REMOTER_LOW_POWER_PERCENT = 10
        /**
         * Declared here, but no code in this class reads it.
         */
        private const val TAG = "KeySoundController"


        /**
         * Both accessors return the same instance, created once under a lock on first use. The
         * JvmName gives the property getter a different JVM name, so it does not clash with the
         * getInstance() function.
         */
        @JvmStatic fun getInstance(): KeySoundController = instance
        @get:JvmName("getInstanceValue")
        @JvmStatic
        val instance: KeySoundController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KeySoundController()
        }
    }
}
