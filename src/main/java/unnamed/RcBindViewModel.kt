package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import kotlin.Result
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.repository.CommonRepository

/**
 * Binding the remote controller to the drone: the server's answer to the bind request, then the
 * drone's answer to the bind command, with the link state and the connected drone.
 */
class RcBindViewModel : ViewModel(), DataListener, ConnectStateListener, FlightDataListener {
    private val connectState = MutableLiveData<ConnectState>()
    private val flightData = MutableLiveData<Any?>()
    private val bindRequest = MutableLiveData<DeviceBindRequest>()
    private val bindResponse = bindRequest.switchMap { CommonRepository.flightBindRc(it) }
    private val bindResult = MutableLiveData<RcBindParam>()

    fun getConnectState(): MutableLiveData<ConnectState> = connectState
    fun getFlightData(): MutableLiveData<Any?> = flightData
    fun getFlightSn(): String? = (flightData.value as? FlightRevAllParams)?.getValidFlightSn()
    fun getBindResponse(): LiveData<Result<String>> = bindResponse
    fun getBindResult(): LiveData<RcBindParam> = bindResult

    fun bindDevice(request: DeviceBindRequest) {
        bindRequest.value = request
    }

    override fun onConnectStateChanged(state: ConnectState) {
        connectState.postValue(state)
    }

    override fun onReceiveDataFromFlight(msgId: Short, bean: Any) {
        if (bean is RcBindParam) bindResult.postValue(bean)
    }
}
