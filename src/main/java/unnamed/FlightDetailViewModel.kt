/*
 * Holds what the flight replay detail page shows for the frame on screen, mostly as LiveData
 * holders that observers watch, plus a few plain fields. Frame data comes in through the setters
 * and through values set on the ...State holders. resetData clears those at once. A second group
 * of read-only getters exposes the same holders under the status bar's names, so both pages read
 * one source. The status-bar-only holders after them are separate, and resetData leaves them as
 * they are.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the flight replay detail page for the frame on screen: flight status and buttons,
 * telemetry, battery estimate and 4G link. resetData clears it when the display is reset.
 */
class FlightDetailViewModel : ViewModel() {
    /**
     * Typed Any? so any status object can be stored. Only a FlightState value also reaches
     * flightState.
     */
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
    /**
     * These two are declared non-null, yet resetData sets them to null through an unchecked cast,
     * so their observers can receive null.
     */
    val remainFlightTimeState = MutableLiveData<Int>()
    val consumeLeverState = MutableLiveData<PowerConsumeLevel>()
    val mcsValueState = MutableLiveData<Int?>()
    val controlPitchState = MutableLiveData<Int?>()
    val access4GState = MutableLiveData<Boolean?>()
    val connect4GState = MutableLiveData<Boolean?>()
    val clientAvailableState = MutableLiveData<Boolean?>()
    val deviceAvailableState = MutableLiveData<Boolean?>()
    val enable4GState = MutableLiveData<Boolean?>()
    val gray4GState = MutableLiveData<Boolean?>()
    val deviceSignalState = MutableLiveData<NetworkQuality?>()
    val clientSignalState = MutableLiveData<NetworkQuality?>()

    fun setFlightStatus(status: Any?) {
        flightStatus = status
        // flightState changes only for FlightState values. Other status objects, and null, leave
        // its last value in place. Setting value must happen on the main thread.
        if (status is FlightState) flightState.value = status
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

    /**
     * Leaves flightState, flightSpecialState, the status-bar-only holders, batteryAvailable and
     * batteryMode untouched. Because it sets LiveData values, it must run on the main thread.
     */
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
        ).forEach {
            // The cast to MutableLiveData<Any?> lets one loop set null on holders of every element
            // type.
            @Suppress("UNCHECKED_CAST")
            (it as MutableLiveData<Any?>).value = null
        }
    }

    // Read by ReplayStatusBarFragment (as StatusViewModel): the values above under its names, and
    // the status-bar values that a recorded frame does not carry (plain holders nothing posts yet).
    val flightState = MutableLiveData<FlightState>()
    var flightSpecialState: FlightSpecialState? = null
    /**
     * Each getter returns the detail holder itself, so a value set on, for example, enable4GState
     * is what a4gEnabled observers see. Note that wifiEnabled reads access4GState and lteEnabled
     * reads gray4GState.
     */
    val droneModel: LiveData<DroneModel?> get() = droneModelState
    val remainingFlightTime: LiveData<Int> get() = remainFlightTimeState
    val powerConsumeLevel: LiveData<PowerConsumeLevel> get() = consumeLeverState
    val a4gEnabled: LiveData<Boolean?> get() = enable4GState
    val a4gConnect: LiveData<Boolean?> get() = connect4GState
    val cellularEnabled: LiveData<Boolean?> get() = clientAvailableState
    val cellularLinked: LiveData<Boolean?> get() = deviceAvailableState
    val wifiEnabled: LiveData<Boolean?> get() = access4GState
    val lteEnabled: LiveData<Boolean?> get() = gray4GState
    val primaryQuality: LiveData<NetworkQuality?> get() = deviceSignalState
    val secondaryQuality: LiveData<NetworkQuality?> get() = clientSignalState
    val speedLevel = MutableLiveData<SpeedLevel>()
    val satelliteCount = MutableLiveData<Int>()
    val gpsQuality = MutableLiveData<GpsQuality>()
    val heading = MutableLiveData<Int?>()
    val flightTime = MutableLiveData<Int>()
    val batteryPercent = MutableLiveData<Int>()
    val batteryLevel = MutableLiveData<Int>()
    val cameraTempState = MutableLiveData<CameraTempState>()
    /**
     * Plain fields, not LiveData: changes to them notify no observer, and resetData does not clear
     * them.
     */
    var batteryAvailable = false
    var batteryMode: BatteryMode? = null
}
