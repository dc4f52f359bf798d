package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import kotlin.Result
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.repository.CommonRepository

/**
 * Unbinding the remote controller from the drone: the server's answer to the unbind request, then
 * the drone's answer to the unbind command, with the link state and the drone's profile.
 */
class RcUnbindViewModel : ViewModel(), DataListener, ConnectStateListener, FlightDataListener {
    val flightProfile = MutableLiveData<FlightProfile?>()
    val droneSn: String? get() = flightProfile.value?.flightSn
    val connectState = MutableLiveData<ConnectState>()
    private val unbindRequest = MutableLiveData<DeviceBindRequest>()
    val unbindResponse: LiveData<Result<String>> = unbindRequest.switchMap { CommonRepository.flightUnbindRc(it) }
    val unbindResult = MutableLiveData<RcUnbindPacket>()

    fun unbindRc(request: DeviceBindRequest) {
        unbindRequest.value = request
    }

    override fun onConnectStateChanged(state: ConnectState) {
        connectState.postValue(state)
    }

    override fun onReceiveDataFromFlight(msgId: Short, bean: Any) {
        if (bean is RcUnbindPacket) unbindResult.postValue(bean)
    }
}
