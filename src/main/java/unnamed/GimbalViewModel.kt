package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The gimbal as the screens see it: its settings (flight message 532), its fault state, its
 * attitude and the fine-tuning roll and yaw. Setting changes go to the drone as a whole setting
 * (CommandCatalog CMD_774); the screens edit a clone and hand it to [updateGimbalSetting].
 */
class GimbalViewModel : BaseViewModel(), FlightDataListener, DataListener {
    val gimbalSettingLive = MutableLiveData<FlightRevGimbalSetting?>()
    val gimbalSetting: MutableLiveData<FlightRevGimbalSetting?> get() = gimbalSettingLive

    val gimbalStateLive = MutableLiveData<GimbalState?>()
    @get:JvmName("gimbalStateValue")
    val gimbalState: MutableLiveData<GimbalState?> get() = gimbalStateLive

    val attitude = MutableLiveData<GimbalAttitude?>()

    /** Gimbal calibration result: 1 started, 3 succeeded, 4 failed; null when none is running. */
    val calibrationResult = MutableLiveData<Int?>()

    /** The gimbal's pitch in whole degrees; 1000 while it is not known. */
    val controlPitch = MutableLiveData<Int?>(PITCH_UNKNOWN)
    private val pitchAdjusting = MutableLiveData(false)

    /** Fine-tuning roll and yaw, in tenths of a degree. */
    val rollLive = MutableLiveData<Short>(0)
    val yawLive = MutableLiveData<Short>(0)

    private val pitchSpeed = MutableLiveData<Int?>()
    private val stableMode = MutableLiveData<Boolean?>()
    private val rollSmooth = MutableLiveData<Int?>()

    /** Pitch smoothing shown on the slider; -1 leaves the display as it is. */
    private val pitchSmooth = MutableLiveData<Int?>(-1)
    private var committedPitchSmooth = -1
    private var pitchToastEnabled = true

    fun gimbalSettingLive(): MutableLiveData<FlightRevGimbalSetting?> = gimbalSettingLive
    fun gimbalStateLive(): MutableLiveData<GimbalState?> = gimbalStateLive
    fun getGimbalState(): LiveData<GimbalState?> = gimbalStateLive
    fun getGimbalAttitude(): LiveData<GimbalAttitude?> = attitude
    fun rollLive(): MutableLiveData<Short> = rollLive
    fun yawLive(): MutableLiveData<Short> = yawLive
    fun pitchSpeedLive(): MutableLiveData<Int?> = pitchSpeed
    fun stableModeLive(): MutableLiveData<Boolean?> = stableMode
    fun rollSmoothLive(): MutableLiveData<Int?> = rollSmooth
    fun pitchSmoothLive(): MutableLiveData<Int?> = pitchSmooth
    fun pitchAngleLive(): LiveData<Int?> = controlPitch
    fun pitch(): LiveData<Int?> = controlPitch
    fun pitchAdjusting(): LiveData<Boolean> = pitchAdjusting

    /** Takes the gimbal settings the drone reported (or the cached ones when a screen opens). */
    fun setGimbalParams(setting: FlightRevGimbalSetting) {
        gimbalSettingLive.value = setting
        pitchSpeed.value = setting.pitchSpeed
        stableMode.value = setting.isStableMode
        rollSmooth.value = setting.fpvSmooth
        rollLive.value = setting.tuningRoll
        yawLive.value = setting.tuningYaw
    }

    fun setAttitude(value: GimbalAttitude) {
        attitude.value = value
        val pitch = if (value.isValid) Math.round(value.pitch).toInt() else PITCH_UNKNOWN
        pitchAdjusting.value = controlPitch.value != pitch
        controlPitch.value = pitch
    }

    /** Sends the whole setting; the screens show it when the drone reports it back. */
    fun updateGimbalSetting(setting: FlightRevGimbalSetting) {
        KeyCommandSender.getInstance().setValue(CommandCatalog.CMD_774, setting)
    }

    /** Sends a setting whose gimbalReset asks for a default (1 pitch speed, 2 roll smoothness). */
    fun resetGimbalSetting(setting: FlightRevGimbalSetting, showToast: Boolean) = updateGimbalSetting(setting)

    fun previewPitchSmooth(value: Int) {
        pitchSmooth.value = value
    }

    fun setPitchSmooth(value: Short) {
        committedPitchSmooth = value.toInt()
        pitchSmooth.value = committedPitchSmooth
    }

    fun restorePitchSmooth() {
        pitchSmooth.value = committedPitchSmooth
    }

    fun resetPitchSmooth() = setPitchSmooth(DEFAULT_PITCH_SMOOTH)

    fun requestPitchSmooth() {
        pitchSmooth.value = committedPitchSmooth
    }

    fun setPitchToastEnabled(enabled: Boolean) {
        pitchToastEnabled = enabled
    }

    fun isPitchToastEnabled(): Boolean = pitchToastEnabled

    /** Pitch is held at 20° or below while the gimbal protects the propellers. */
    fun isPropellerProtection(): Boolean = (controlPitch.value ?: PITCH_UNKNOWN) <= PROPELLER_PITCH_LIMIT

    /** Busy while a gimbal calibration runs. */
    fun isGimbalBusy(): Boolean = calibrationResult.value == 1

    fun isGimbalReady(): Boolean = checkGimbalReady(false)

    /** The gimbal is ready when it reported a valid state without a fault. */
    fun checkGimbalReady(showToast: Boolean): Boolean {
        val state = gimbalStateLive.value ?: return false
        return state.isValid() && state.errorType == GimbalErrorType.NORMAL
    }

    /** Stable mode has reached the gimbal (the setting it reported has it on). */
    fun isStabilizeSynced(): Boolean = gimbalSettingLive.value?.isStableMode == true

    fun syncStabilize() {
        gimbalSettingLive.value?.clone()?.let {
            it.isStableMode = true
            updateGimbalSetting(it)
        }
    }

    override fun onReceiveDataFromFlight(msgId: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            when (bean) {
                is FlightRevGimbalSetting -> {
                    setGimbalParams(bean.clone())
                    // The report carries the calibration's progress (0 while none runs).
                    if (bean.gimbalCalibration != 0) calibrationResult.value = bean.gimbalCalibration
                }
                is GimbalState -> {
                    gimbalStateLive.value = bean
                    ParamHolder.gimbalState = bean
                }
                is GimbalAttitude -> setAttitude(bean)
            }
        }
    }

    companion object {
        const val PITCH_UNKNOWN = 1000
        const val PROPELLER_PITCH_LIMIT = 20
        const val DEFAULT_PITCH_SMOOTH: Short = 8
    }

    // Called by AiControlPresenter (camera3): the focus shot runs with stable mode off.
    fun isFocusSynced(): Boolean = gimbalSettingLive.value?.isStableMode == false

    fun syncFocus() {
        gimbalSettingLive.value?.clone()?.let {
            it.isStableMode = false
            updateGimbalSetting(it)
        }
    }

    // Called by KernelActivity (as settingViewModel): the link state it hands every model.
    private var linkState: ConnectState = ConnectState.DISCONNECT
    fun setConnectState(state: ConnectState) { linkState = state }
}
