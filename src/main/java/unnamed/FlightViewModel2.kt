/*
 * Holds flight-screen state as LiveData. Repository calls launched in viewModelScope fill the
 * summary and activation results, and the derived getters flights and flightStatus read them back.
 * The class also listens for connection state and camera data. Each callback switches to the main
 * dispatcher before writing LiveData, so values are set through setValue on the main thread.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.Flight
import com.torrelin.atom.model.SummaryInfo
import com.torrelin.atom.model.repository.ActivateRepository
import com.torrelin.atom.model.repository.UserRepository
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import com.torrelin.network.model.getOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.Pair

class FlightViewModel2 : ViewModel(), ConnectStateListener, CameraDataListener {

    val activationResult = MutableLiveData<Any?>()
    /**
     * Holds (current, previous) states. Both start as DISCONNECT, so the !! in
     * onConnectStateChanged always has a first value to read.
     */
    val connectState = MutableLiveData(Pair(ConnectState.DISCONNECT, ConnectState.DISCONNECT))
    val cameraData = MutableLiveData<Any?>()
    private val _summaryResult = MutableLiveData<CommResponse<SummaryInfo>>()
    val summaryResult: LiveData<CommResponse<SummaryInfo>>
        get() = _summaryResult
    private val _flightResult = MutableLiveData<CommResponse<Flight>>()
    val flightResult: LiveData<CommResponse<Flight>>
        get() = _flightResult

    /**
     * Each call replaces the previous response. Because it runs in viewModelScope, the assignment
     * happens on the main thread and the job is cancelled when the ViewModel is cleared.
     */
    fun loadSummaryInfo() = viewModelScope.launch {
        _summaryResult.value = UserRepository.getSummaryInfo()
    }

    fun activate(data: CommonRequestData) = viewModelScope.launch {
        _flightResult.value = ActivateRepository.checkActivate(data)
    }

    val flights get() = summaryResult.value
        ?.getOrNull<SummaryInfo>()
        ?.flights

    val deviceId get() = DeviceHolder.currentDevice()?.validFlightSn

    /**
     * Falls back to -1 when there is no activation response yet or when it holds no Flight.
     */
    val flightStatus get() = flightResult.value?.getOrNull<Flight>()?.status ?: -1

    /**
     * Only the current state (first) is checked; the previous state is ignored.
     */
    fun isConnect(): Boolean =
        connectState.value?.first == ConnectState.FLIGHT_CONNECT

    override fun onConnectStateChanged(flightState: ConnectState) {
        // For example, DISCONNECT followed by a FLIGHT_CONNECT callback gives (FLIGHT_CONNECT,
        // DISCONNECT).
        viewModelScope.launch(Dispatchers.Main) {
            // Keep the new state first, the previous one second
            connectState.value = Pair(flightState, connectState.value!!.first)
        }
    }

    override fun onReceiveDataFromCamera(cameraMode: Short, success: Boolean, data: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // Only camera mode -60 with a CamRevBigPackageVersion payload updates cameraData. The
            // success flag is not checked, and every other mode is ignored.
            when (cameraMode.toInt()) {
                -60 -> if (data is CamRevBigPackageVersion) {
                    cameraData.value = data
                }
            }
        }
    }
}
