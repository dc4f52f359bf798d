package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the flight replay detail page for the frame on screen: flight status and buttons,
 * telemetry, battery estimate and 4G link. resetData clears it when the display is reset.
 */
class FlightDetailViewModel : ViewModel() {
    var flightStatus: Any? = null
        private set
    private var motorState: Any? = null
    private var flightMode: Any? = null
    private var flying = false

    val buttonState = MutableLiveData<Any?>()
    val flightPhaseState = MutableLiveData<Any?>()
    val droneModelState = MutableLiveData<DroneModel?>()
    val distanceState = MutableLiveData<Number?>()
    val heightState = MutableLiveData<Number?>()
    val horizontalSpeedState = MutableLiveData<Number?>()
    val verticalSpeedState = MutableLiveData<Number?>()
    val remainFlightTimeState = MutableLiveData<Int?>()
    val consumeLeverState = MutableLiveData<PowerConsumeLevel?>()
    val mcsValueState = MutableLiveData<Int?>()
    val controlPitchState = MutableLiveData<Int?>()
    val access4GState = MutableLiveData<Boolean?>()
    val connect4GState = MutableLiveData<Boolean?>()
    val clientAvailableState = MutableLiveData<Boolean?>()
    val deviceAvailableState = MutableLiveData<Boolean?>()
    val enable4GState = MutableLiveData<Boolean?>()
    val gray4GState = MutableLiveData<Boolean?>()
    val deviceSignalState = MutableLiveData<Any?>()
    val clientSignalState = MutableLiveData<Any?>()

    fun setFlightStatus(status: Any?) {
        flightStatus = status
    }

    fun setMotorState(state: Any?) {
        motorState = state
    }

    fun setFlying(isFlying: Boolean) {
        flying = isFlying
    }

    fun setFlightMode(mode: Any?) {
        flightMode = mode
    }

    /** Whether the frame on screen shows the drone in the air. */
    fun isFlight(): Boolean = flying

    fun resetData() {
        flightStatus = null
        motorState = null
        flightMode = null
        flying = false
        listOf(
            buttonState, flightPhaseState, droneModelState, distanceState, heightState, horizontalSpeedState,
            verticalSpeedState, remainFlightTimeState, consumeLeverState, mcsValueState, controlPitchState,
            access4GState, connect4GState, clientAvailableState, deviceAvailableState, enable4GState, gray4GState,
            deviceSignalState, clientSignalState
        ).forEach { it.value = null }
    }
}
