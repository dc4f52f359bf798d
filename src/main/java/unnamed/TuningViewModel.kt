package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrelin.atom.R
import kotlin.math.roundToInt

/**
 * Gimbal fine tuning: level (roll) and yaw offsets of -10°..10° in 0.1° steps, kept by the
 * gimbal setting in tenths of a degree and sent as a whole setting (CMD_774). Also moves the
 * panel up by [contentOffsetY] while the keyboard would cover the edited field.
 */
class TuningViewModel : ViewModel() {
    private val translationY = MutableLiveData(0)
    private val toastCode = MutableLiveData<Int>()

    var contentOffsetY: Int = 0
        set(value) {
            field = value
            translationY.value = value
        }

    fun translationYLive(): MutableLiveData<Int> = translationY

    fun toastCodeLive(): MutableLiveData<Int> = toastCode

    fun setLevelValue(state: GimbalState?, setting: FlightRevGimbalSetting, value: Float, isReset: Boolean) =
        send(state, setting, tenths(value), null)

    fun setYawValue(state: GimbalState?, setting: FlightRevGimbalSetting, value: Float, isReset: Boolean) =
        send(state, setting, null, tenths(value))

    fun reduceLevel(state: GimbalState?, setting: FlightRevGimbalSetting?) = step(state, setting, -1, 0)

    fun increaseLevel(state: GimbalState?, setting: FlightRevGimbalSetting?) = step(state, setting, 1, 0)

    fun resetLevel(state: GimbalState?, setting: FlightRevGimbalSetting?) {
        setting?.let { send(state, it, 0, null) }
    }

    fun reduceYaw(state: GimbalState?, setting: FlightRevGimbalSetting?) = step(state, setting, 0, -1)

    fun increaseYaw(state: GimbalState?, setting: FlightRevGimbalSetting?) = step(state, setting, 0, 1)

    fun resetYaw(state: GimbalState?, setting: FlightRevGimbalSetting?) {
        setting?.let { send(state, it, null, 0) }
    }

    private fun tenths(value: Float): Int = (value * 10).roundToInt()

    private fun step(state: GimbalState?, setting: FlightRevGimbalSetting?, roll: Int, yaw: Int) {
        setting ?: return
        send(state, setting, setting.tuningRoll + roll, setting.tuningYaw + yaw)
    }

    /** Values outside ±100 tenths are refused with a toast, as is a gimbal that reports a fault. */
    private fun send(state: GimbalState?, setting: FlightRevGimbalSetting, roll: Int?, yaw: Int?) {
        if (state == null || !state.isValid() || state.errorType != GimbalErrorType.NORMAL) {
            toastCode.value = R.string.Friendly_tips_The_gimbal_needs_to_be_calibrated
            return
        }
        if ((roll != null && roll !in -LIMIT..LIMIT) || (yaw != null && yaw !in -LIMIT..LIMIT)) {
            toastCode.value = R.string.Settings_Calibration_Gimbal_Fine_tuning_Invalid_value
            return
        }
        val request = setting.clone()
        roll?.let { request.tuningRoll = it.toShort() }
        yaw?.let { request.tuningYaw = it.toShort() }
        KeyCommandSender.getInstance().setValue(CommandCatalog.CMD_774, request)
    }

    private companion object {
        const val LIMIT = 100
    }
}
