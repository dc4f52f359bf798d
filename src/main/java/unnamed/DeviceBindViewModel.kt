/*
 * Exposes device connection state, bind result, unbind result and flight messages as LiveData for
 * observers. Connection and flight callbacks arrive through the listener methods and are posted on
 * the main dispatcher in viewModelScope. Unbinding sets a request LiveData that switchMap turns
 * into a repository call. bindResult is never written here; its value comes through getBindResult.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.repository.CommonRepository
import com.torrelin.atom.utils.LoginUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceBindViewModel : ViewModel(), ConnectStateListener, FlightDataListener {

    private val connectState = MutableLiveData<ConnectState>()
    private val bindResult = MutableLiveData<Any>()

    private val unbindRequest = MutableLiveData<DeviceBindRequest>()

    // Each new unbind request triggers a fresh repository call
    private val unbindResult = unbindRequest.switchMap {
        CommonRepository.flightUnbindRc(it)
    }

    private var flightData = MutableLiveData<Any>()


    fun getConnectState(): MutableLiveData<ConnectState> {
        return connectState
    }
    fun getBindResult(): MutableLiveData<Any> {
        return bindResult
    }

    fun getBindSerial(): String? {

        // Null while no bind result is set; the stored value is cast to FlightRevAllParams.
        return (bindResult.value as FlightRevAllParams?)?.getValidFlightSn()
    }

    fun getUnbindResult(): LiveData<kotlin.Result<String>> {
        return unbindResult
    }

    fun getFlightData(): MutableLiveData<Any> {
        return flightData
    }


    fun unbindDevice(data: DeviceBindRequest){
        // Runs before the request is set, because setting it makes switchMap start the repository
        // call once unbindResult is observed.
        LoginUtil.updateAuthHeader()

        unbindRequest.value = data
    }

    override fun onConnectStateChanged(state: ConnectState) {
        // LiveData.value may only be set on the main thread, hence the Main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            getConnectState().value = state
        }
    }

    override fun onReceiveDataFromFlight(type: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            // The type code is unused, and beans other than FlightMessage are dropped.
            if (bean is FlightMessage) {
                getFlightData().value = bean
            }
        }
    }

}
