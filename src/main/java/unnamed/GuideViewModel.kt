package unnamed

import kotlin.Pair
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.torrelin.atom.bean.GuideStep
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State of the pair-the-drone flow that PairDroneNoteActivity and its three step fragments share:
 * the step shown, the chosen model, the link state and the pairing itself. Pairing sends the
 * camera's start-pairing command; its reply moves the state on, and the drone's link coming up
 * while pairing counts as success.
 */
class GuideViewModel : ViewModel(), DataListener, ConnectStateListener, CameraDataListener {

    enum class State { IDLE, STARTING, PAIRING, FAIL }

    enum class NoteStep { STEP1, STEP2 }

    enum class ConnectResult { SUCCESS, FAIL }

    /** A LiveData for one-off events: each call reaches one observer once. */
    open class Event : MutableLiveData<Unit>() {
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in Unit>) {
            super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
        }

        override fun setValue(value: Unit?) {
            pending.set(true)
            super.setValue(value)
        }

        fun call() {
            value = Unit
        }
    }

    /** The step shown, with the step it was reached from (null for the first one). */
    val guideStep = MutableLiveData<Pair<GuideStep, GuideStep?>>()
    val currentStep get() = guideStep

    /** The model picked on the model step; picking one moves the flow on. */
    val droneModel = MutableLiveData<DroneModel>()
    val selectedModel get() = droneModel
    val currentModel: DroneModel get() = droneModel.value ?: DroneModel.ATOM3

    /** The link state, with the one before it. */
    val connectState = MutableLiveData<Pair<ConnectState, ConnectState>>()
    val connectInfo get() = connectState

    val currentNoteStep = MutableLiveData<NoteStep>()
    val connectResult = MutableLiveData<ConnectResult>()
    val state = MutableLiveData(State.IDLE)

    /** 2 once the drone paired, which KernelActivity reads as success. */
    val pairSuccess = MutableLiveData<Int>()
    val permissionRequest = MutableLiveData<Int>()
    val needPairNote = MutableLiveData(true)
    val pairingRequested = MutableLiveData(false)
    val showRetryDialog = Event()

    /** Pairs straight away, skipping the pair note's own button. */
    val pairEvent = object : Event() {
        override fun setValue(value: Unit?) {
            super.setValue(value)
            setPairingRequested(true)
            startPairing()
            updateGuideStep(GuideStep.PAIR_NOTE)
        }
    }

    /** How the page was opened: 0 from the home screen, 1 from settings. */
    var enterPairFlag = 0
    var lastActionTime = 0L
    var isPaired: Boolean? = null

    fun updateGuideStep(step: GuideStep) {
        val current = guideStep.value?.first
        guideStep.value = Pair(step, if (current == step) guideStep.value?.second else current)
    }

    fun goToStep(step: GuideStep) = updateGuideStep(step)

    fun loadStep(step: GuideStep) = updateGuideStep(step)

    fun setPairingRequested(requested: Boolean) {
        pairingRequested.value = requested
    }

    fun isConnect() = connectState.value?.first == ConnectState.FLIGHT_CONNECT

    fun isRemoteControllerConnected() = connectState.value?.first != null && connectState.value?.first != ConnectState.DISCONNECT

    /** The controller is linked and waits for a drone to pair with. */
    fun isRemoteBound() = connectState.value?.first == ConnectState.RC_CONNECT

    fun startPairing() {
        isPaired = false
        state.value = State.STARTING
        KeyCommandSender.getInstance().setOrClear(CameraCommands.START_PAIRING, null)
    }

    /** Ends a pairing attempt and forgets its result. */
    fun resetFlow() {
        state.value = State.IDLE
        isPaired = null
        pairingRequested.value = false
    }

    override fun onConnectStateChanged(state: ConnectState) {
        val previous = connectState.value?.first ?: ConnectState.DISCONNECT
        connectState.postValue(Pair(state, previous))
        if (state == ConnectState.FLIGHT_CONNECT && this.state.value == State.PAIRING) {
            isPaired = true
            this.state.postValue(State.IDLE)
            connectResult.postValue(ConnectResult.SUCCESS)
            pairSuccess.postValue(2)
        }
    }

    override fun onReceiveDataFromCamera(commandValue: Short, responseSuccess: Boolean, data: Any) {
        if (commandValue != START_PAIRING || state.value != State.STARTING) return
        if (responseSuccess) {
            state.postValue(State.PAIRING)
        } else {
            state.postValue(State.FAIL)
            connectResult.postValue(ConnectResult.FAIL)
        }
    }

    private companion object {
        /** The camera's start-pairing command. */
        const val START_PAIRING: Short = 0x1603
    }
}
